/*
 * Lookup of ad URIs for each roll of a video, plus the template ID and language that the lookup
 * picked.
 */
package com.renrovo.advertising;

import com.renrovo.diva.interactive.VideoData;

import java.util.List;

public interface IAdvertisingIdentifierProvider {
	
	List<String> getPrerolls(VideoData videoData);

	List<String> getMidrolls(VideoData videoData, String templateKey);

	List<String> getPostrolls(VideoData videoData);
	
	String getID();
	
	String getLang();
	

}
