/*
 * Declares a loggable resolver that builds a View from a tag name, a Context and an AttributeSet.
 */
package com.renrovo.diva.interactive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrovo.diva.common.ILoggable;

public interface IViewResolver extends ILoggable {
	View createView(final String name, Context context, AttributeSet attributes);
}
