/*
 * Logger with one method per severity; getLogger returns a logger for the object it is given.
 */
package com.renrovo.diva.common;

public interface ILogger {
	ILogger getLogger(Object forThis);
	void d(String msg);
    void d(String tag, String msg);
	void debug(String msg); 
	void warning(String msg); 
	void error(String msg); 
	void fail(String msg);
	void verbose(String msg); 
	void info(String msg); 
}
