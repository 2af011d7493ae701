/*
 * Gives each anchor tag that has a double-quoted onclick attribute an href of "/" plus that
 * onclick text. The first href in the tag is replaced, or, if there is none, one is inserted right
 * after "<a". All other markup passes through unchanged by way of appendReplacement and
 * appendTail.
 */
package com.renrovo.overlay.html;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlContentFormatter implements IHtmlContentFormatter {

	private static Pattern aPattern = Pattern.compile("<a[\\s](?:[^>]*)?onclick[\\s]*=[\\s]*\"([^>\"]*)\"(?:[^>]*)?>", Pattern.CASE_INSENSITIVE);  
	private static Pattern openingPattern = Pattern.compile("<a", Pattern.CASE_INSENSITIVE);
	private static Pattern hrefPattern = Pattern.compile("href[\\s]*=[\\s]*\"[^>\"]*\"", Pattern.CASE_INSENSITIVE);
	
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	@Override
	public String format(String source) {
		
		Matcher m = aPattern.matcher(source);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			String group = m.group(1);
			String aString = source.substring(m.start(),m.end());
			Matcher mh = hrefPattern.matcher(aString);
			if(mh.find()){
				aString = mh.replaceFirst(Matcher.quoteReplacement("href=\"/" + group + "\""));
			}
			else{
				// Example: <a onclick="nav('7')"> becomes <a href="/nav('7')" onclick="nav('7')">;
				// quoteReplacement keeps any $ or \ in the onclick text literal.
				Matcher ma = openingPattern.matcher(aString);
				if(ma.find()){
					aString = ma.replaceFirst(Matcher.quoteReplacement("<a href=\"/" + group + "\""));
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(aString));
		}
		
		m.appendTail(sb);
		
		return sb.toString();
	}

}
