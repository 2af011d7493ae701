/*
 * Turns one source string into its formatted string form.
 */
package com.renrovo.overlay.html;

public interface IHtmlContentFormatter {
	String format(String source);
}
