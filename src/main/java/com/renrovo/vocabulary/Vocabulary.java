/*
 * Keeps a map from lowercased tag codes to translated words, filled by parsing XML that is either
 * downloaded or passed in through the setters. After injection, created() reads the translation
 * settings. loadData() then composes the source URL, runs the download on the thread-pool
 * scheduler and blocks the caller on a one-shot latch until the fetch completes or is skipped.
 * Parsed entries go into a concurrent map that getWord reads, and the raw XML is kept for
 * getWordsXml.
 */
package com.renrovo.vocabulary;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.HttpTextProvider;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.ThreadPoolScheduler;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.TranslationsSettings;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class Vocabulary implements IVocabulary, Serializable {
    private static final long serialVersionUID = 3329914991683421079L;
    private Map<String,String> words;
    private String contentXml;
    /**
     * Starts at a count of one and is released exactly once per load. Once released it stays open,
     * so later awaits return at once.
     */
    private CountDownLatch latch;
    @IInjector.Inject private IProductLogger logger;
    @IInjector.Inject private ISettingsProvider settings;
    @IInjector.Inject private IPathComposer pathComposer;
    private TranslationsSettings translationsSettings;

    public Vocabulary() {
        latch = new CountDownLatch(1);
        // A concurrent map, because the parse runs on a scheduler thread while other threads may
        // call getWord.
        words = new ConcurrentHashMap<String, String>();
    }

    @IInjector.InjectCompleted
    protected void created() {
        // Must run before loadData, because load() reads translationsSettings.vocabularyUrl.
        translationsSettings = settings.pull(TranslationsSettings.class);
    }

    private void load() {
        final IContentProvider<String> provider;
        final String vocabularyURL = pathComposer.compose(translationsSettings.vocabularyUrl);

        // An empty composed URL disables the vocabulary. The latch is still released so that
        // loadData does not block forever.
        if (vocabularyURL.equals("")) {
            latch.countDown();
        } else {
            provider = new HttpTextProvider();
            // The range only serves as a trigger. Each emitted value runs the fetch below on the
            // thread-pool scheduler, and the observer then releases the latch.
            Observables.range(0L, 1L, ThreadPoolScheduler.instance)
                    .select(new Func<Long, String>() {
                        @Override
                        public String invoke(Long obj) {
                            Exceptional<String> content = provider.getContent(vocabularyURL);
                            // On failure the result stays "" so that onNext still fires and the
                            // latch is still counted down.
                            String output = "";
                            if (!content.hasValue()) {
                                logger.deliverLog(LoggingLevel.STANDARD, "Error loading or parsing the vocabulary source '" +
                                        vocabularyURL + "', disabling it (Configuration section: translations, parameter: vocabularySource", "error", "TRANSLATIONS");
                            } else {
                                logger.deliverLog(LoggingLevel.DEBUG, "The vocabulary source '" +
                                        vocabularyURL + "', is loaded", "info", "TRANSLATIONS");
                                // Parsing happens inside the fetch step, before the latch is
                                // released, so loadData returns with the map already filled.
                                parseContent(content.value());
                                output = content.value();
                            }
                            return output;
                        }
                    })
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onNext(String obj) {
                            if (!obj.equals("")) {

                            }
                            // Counted down whether the fetch succeeded or failed; only the logging
                            // differs.
                            latch.countDown();
                        }
                    });
        }
    }

    /**
     * Entries are merged into the current map without clearing it, and a repeated tcode overwrites
     * the earlier one. For example, <voc><word tcode="Hello">Hi</word></voc> stores "hello" ->
     * "Hi".
     */
    private void parseContent(String content){
        this.contentXml = content;
        logger.deliverLog(LoggingLevel.DEBUG, "Vocabulary loaded:\n" + content, "info", "TRANSLATIONS");

        // Uses the XML parser, so tag case is preserved, and selects only word elements that are
        // direct children of voc.
        Elements elementList = Jsoup.parse(content, "", Parser.xmlParser()).select("voc > word");

        for(int i=0; i<elementList.size(); i++){
            // Jsoup returns "" for a missing attribute, so such words are stored under the empty
            // key.
            String attrValue = elementList.get(i).attr("tcode");
            if(attrValue != null){
                attrValue = attrValue.toLowerCase();
                String word = "";
                // An element with no child nodes, such as <word tcode="x"/>, maps to the empty
                // string.
                if (elementList.get(i).childNodes().size() != 0){
                    word = elementList.get(i).text();
                }
                if (word == null){
                    word = "";
                }
                words.put(attrValue, word);
            }
        }
    }

    @Override
    public String getWord(String wordtag) {
        // A missing tag comes back wrapped in braces; for example, getWord("Title") with no
        // "title" key returns "{Title}". The lookup lowercases the tag to match the keys written
        // by parseContent.
        String word = "{" + wordtag + "}";
        if (words.containsKey(wordtag.toLowerCase()))
            word = words.get(wordtag.toLowerCase());
        else
            logger.deliverLog(LoggingLevel.DEBUG, "Word tag: " + wordtag + " not found in vocabulary", "debug", "TRANSLATIONS");
        return word;
    }

    @Override
    public Map<String, String> getWords() {
        // Returns the map itself, so changes made by the caller change this vocabulary.
        return this.words;
    }

    @Override
    public void setWords(Map<String, String> wordDict) {
        // Replaces the map. Later parses write into the map passed here, and its keys are used as
        // given, without lowercasing.
        this.words = wordDict;
    }

    @Override
    public void setWordsXml(String xml) {
        // Null or empty XML is ignored and leaves the current words and XML unchanged.
        if (xml != null && !xml.equals("")) {
            parseContent(xml);
        }
    }

    @Override
    public String getWordsXml() {
        // Null until some XML has been parsed.
        return contentXml;
    }

    @Override
    public void loadData() {
        // Blocks the calling thread until the load in load() releases the latch.
        try {
            load();
            latch.await();
            logger.deliverLog(LoggingLevel.DEBUG, "Vocabulary request isFinished", "debug", "TRANSLATIONS");
        } catch (InterruptedException ex) {
            // Restores the interrupt flag and returns without waiting for the load to finish.
            Thread.currentThread().interrupt();
            ex.printStackTrace();
        }
    }

}
