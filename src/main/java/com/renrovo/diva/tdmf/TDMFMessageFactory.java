/*
 * Builds a TDMFMessage by fetching the text behind a URL from the content provider and passing it
 * to the parser. When the provider yields no value, it returns the shared TDMFMessage.empty
 * instead. fromItem first rewrites the item's Url, replacing each "{key}" with its placeholder
 * value, and then follows the same path.
 */
package com.renrovo.diva.tdmf;

import com.renrovo.diva.common.Exceptional;
import com.renrovo.diva.common.IContentProvider;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;

import java.util.HashMap;
import java.util.Map;

public class TDMFMessageFactory implements ITDMFMessageFactory {
	private IContentProvider<String> provider;
	private IParser<TDMFMessage> parser;
	private Map<String, String> placeholders;
	private ILogger logger = NullLogger.instance;
	
	public TDMFMessageFactory(IContentProvider<String> provider, IParser<TDMFMessage> parser) {
		this.provider = provider;
		this.parser = parser;
		this.placeholders = new HashMap<String, String>();
	}
	
	@Override
	public TDMFMessage fromUrl(String url) {
		logger.debug("Loading message from url " + url);
		
		Exceptional<String> result = provider.getContent(url);
		return result.hasValue() ? parser.parse(result.value()) : TDMFMessage.empty;
	}
	
	@Override
	public TDMFMessage fromItem(Item item) {
		logger.debug("Requesting message from item " + item);
		return fromUrl(resolveUrl(item));
	}
	
	private String resolveUrl(Item item) {
		String result = item.Url;
		// Replacements run in the map's iteration order; for example, with env mapped to prod,
		// "/data/{env}/list" becomes "/data/prod/list".
		for (String key : placeholders.keySet()) {
			// literal replacement: "{key}" is not a valid regular expression
			result = result.replace("{" + key + "}", placeholders.get(key));
		}
		
		return result;
	}
	
	@Override
	public void setPlaceholders(Map<String, String> placeholders) {		
		// Keeps a reference to the caller's map rather than a copy, so later changes to that map
		// affect URL resolution.
		this.placeholders = placeholders;
	}

	@Override
	public void setLogger(ILogger logger) {
		this.logger = logger.getLogger(this);
	}
}
