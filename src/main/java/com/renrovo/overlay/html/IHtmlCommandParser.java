package com.renrovo.overlay.html;

public interface IHtmlCommandParser {
	/** The command at the start of the input, or null when this parser does not read one there. */
	HtmlCommandParserResult parse(CharSequence input);
}
