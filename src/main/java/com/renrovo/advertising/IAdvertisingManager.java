/*
 * Entry points that start the preroll, midroll and postroll adverts.
 */
package com.renrovo.advertising;

import com.renrovo.diva.interactive.VideoData;

public interface IAdvertisingManager {
	void startPreroll(VideoData videoData);
	void startMidroll();
	void startPostroll();
}
