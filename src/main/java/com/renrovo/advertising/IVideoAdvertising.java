/*
 * Plays a list of ad URIs for one roll and reports completion through a callback.
 */
package com.renrovo.advertising;

import java.util.List;

public interface IVideoAdvertising {
	public interface OnVideoAdvertisingComplete {
		void onAdvertisingComplete();
	}

	void init(String rollType, String rollId, String language, List<String> uris,
			OnVideoAdvertisingComplete callback);
}
