/*
 * Wraps a java.util.regex.Matcher and forwards each call to it unchanged, so state such as the
 * current match from find carries across calls as in the standard class. Instances come only
 * through Pattern.matcher, since the constructor is package-private.
 */
package com.renrovo.diva.regex;

public class Matcher {
    private final java.util.regex.Matcher m;

    Matcher(java.util.regex.Matcher m) {
        this.m = m;
    }

    public static String quoteReplacement(String s) {
        return java.util.regex.Matcher.quoteReplacement(s);
    }

    public boolean matches() { return m.matches(); }
    public boolean find() { return m.find(); }
    public boolean lookingAt() { return m.lookingAt(); }
    public String group() { return m.group(); }
    public String group(int group) { return m.group(group); }
    public String group(String name) { return m.group(name); }
    public int start() { return m.start(); }
    public int end() { return m.end(); }
    public int end(int group) { return m.end(group); }
    public String replaceFirst(String replacement) { return m.replaceFirst(replacement); }

    /**
     * Returns this, so appendReplacement calls can be chained before appendTail.
     */
    public Matcher appendReplacement(StringBuffer sb, String replacement) {
        m.appendReplacement(sb, replacement);
        return this;
    }

    public StringBuffer appendTail(StringBuffer sb) {
        return m.appendTail(sb);
    }
}
