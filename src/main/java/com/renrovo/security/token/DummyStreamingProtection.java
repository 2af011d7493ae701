/*
 * Returns the video source unchanged; the factory binds it when the tokenisation setting matches
 * no known scheme.
 */
package com.renrovo.security.token;

import android.content.Context;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.playback.interfaces.IVideoSourceProtector;

public class DummyStreamingProtection implements IVideoSourceProtector {

	
	@IInjector.Inject
	private Context context;
	@Override
	public String videoSourceFor(VideoData vd) {
		return vd.videosource;
	}
}
