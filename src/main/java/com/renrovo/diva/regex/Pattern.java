/*
 * Compiles regexes with java.util.regex.Pattern and hands out this package's Matcher over the
 * compiled pattern; the private constructor leaves compile as the only way to make one.
 */
package com.renrovo.diva.regex;

/** java.util.regex.Pattern behind this package's Matcher (named groups included). */
public class Pattern {
    /**
     * The same bit value as the standard flag, so it can be passed to compile(regex, flags).
     */
    public static final int CASE_INSENSITIVE = java.util.regex.Pattern.CASE_INSENSITIVE;

    private final java.util.regex.Pattern pattern;

    private Pattern(java.util.regex.Pattern pattern) {
        this.pattern = pattern;
    }

    public static Pattern compile(String regex) {
        return new Pattern(java.util.regex.Pattern.compile(regex));
    }

    public static Pattern compile(String regex, int flags) {
        return new Pattern(java.util.regex.Pattern.compile(regex, flags));
    }

    public Matcher matcher(CharSequence input) {
        return new Matcher(pattern.matcher(input));
    }
}
