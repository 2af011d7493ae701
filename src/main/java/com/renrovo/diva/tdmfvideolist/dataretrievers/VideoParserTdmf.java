/*
 * Parses a TDMF message string with TDMFMessageParser and turns each item in the message's section
 * named content into a Video. The image URL for each Video comes from the image chosen by the
 * image tag and size identifier given to the constructor.
 */
package com.renrovo.diva.tdmfvideolist.dataretrievers;

import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.tdmf.Item;
import com.renrovo.diva.tdmf.TDMFExtensionService;
import com.renrovo.diva.tdmf.TDMFMessage;
import com.renrovo.diva.tdmf.TDMFMessageParser;
import com.renrovo.diva.tdmfvideolist.models.Video;
import com.renrovo.diva.tdmfvideolist.models.Videos;

import java.util.List;

public class VideoParserTdmf implements IParser<Videos> {

	private String mImageTag;
	private String mImageSizeIdentifier;

	private static String CONTENT = "content";
	private TDMFExtensionService mExtensionService = new TDMFExtensionService();

	/**
	 * The base parser is built with this instance's own extension service, so each VideoParserTdmf
	 * has its own pair.
	 */
	private IParser<TDMFMessage> mBaseParser = new TDMFMessageParser(mExtensionService);

	public VideoParserTdmf(String imageTag, String imageSizeIdentifier) {
		this.mImageTag = imageTag;
		this.mImageSizeIdentifier = imageSizeIdentifier;
	}

	@Override
	public Videos parse(String content) {
		TDMFMessage message = mBaseParser.parse(content);
		List<Video> videos = Iterables.monoFrom(message.getSection(CONTENT).Items)
				.select(videoFromItem(this.mImageTag, this.mImageSizeIdentifier)).toList();
		return new Videos(videos);
	}

	private static Func<Item, Video> videoFromItem(final String imageTag, final String imageSizeIdentifier) {
		return new Func<Item, Video>() {
			@Override
			public Video invoke(Item obj) {
				// Video receives the title, image URL, item URL, ID and state label in that order,
				// the same order the MRSS mapping uses.
				return new Video(obj.Title, obj.imageFor(imageTag, imageSizeIdentifier).Url,
						obj.Url, obj.ID, obj.StateLabel);
			}
		};

	}
}
