/*
 * Declares factories that build a LayoutInflater.Factory for a data source, optionally chaining to
 * a parent Factory or Factory2.
 */
package com.renrovo.diva.interactive;

import android.view.LayoutInflater;

public interface IBindableLayoutInflaterFactory {
	public LayoutInflater.Factory inflaterFor(Object ds);
	public LayoutInflater.Factory inflaterFor(Object ds, LayoutInflater.Factory parentFactory);
	public LayoutInflater.Factory inflaterFor(Object ds, LayoutInflater.Factory2 parentFactory2);
}
