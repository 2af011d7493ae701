/*
 * Contract for a serializable vocabulary: load it, read words by tag, and get or replace its word
 * map and source XML.
 */
package com.renrovo.vocabulary.interfaces;

import java.io.Serializable;
import java.util.Map;

public interface IVocabulary extends Serializable {
	public String getWord(String wordtag);
    public String getWordsXml();
	public Map<String,String> getWords();
	public void setWords(Map<String, String> wordDict);
	public void setWordsXml(String xml);
    public void loadData();
}
