/*
 * Callback receiving a loaded TDMFMessage, which DataModelAsync may pass as null.
 */
package com.renrovo.diva.tdmf;

public interface IMessageLoadedListener {
	void onMessageLoaded(TDMFMessage message);
}
