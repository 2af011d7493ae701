/*
 * Builds document locations under a root by joining a folder for the document kind, a scope cut
 * into nested directories, and a file name made from the subject. Scopes go through the alias map,
 * then character replacement, then splitting by the configured widths; item keys are hex-encoded.
 * All four path methods share buildScope, which subclasses can override.
 */
package com.renrovo.diva.pushengine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathProvider implements IPathProvider {
    private Map<String, String> aliases;
    private String root;
    private List<Integer> splits;

    public PathProvider(String root, Map<String, String> map, String splits) {
        this.aliases = (map == null) ? new HashMap<>() : map;
        // root must not be null; a missing trailing slash is added so the formats can append to it
        // directly.
        this.root = (!root.endsWith("/")) ? root + "/" : root;
        this.splits = createSplits((splits == null) ? "" : splits);
    }

    public PathProvider(String root) {
        this(root, null, null);
    }

    public PathProvider(String root, Map<String, String> aliases) {
        this(root, aliases, null);
    }

    /**
     * Parses a dash-separated list of widths: "2-3" gives [2, 3], and "2--3" gives the same
     * because empty pieces are skipped; zero and negative widths are dropped, and non-numeric text
     * throws NumberFormatException.
     */
    private List<Integer> createSplits(String splitString) {
        List<Integer> result = new ArrayList<>();
        for (String split : splitString.split("-")) {
            if (!split.isEmpty()) {
                int number = Integer.parseInt(split);
                if (number > 0) result.add(number);
            }
        }
        return result;
    }

    /**
     * Splits the encoded scope into directory levels. With splits [2, 3], "abcdefg" becomes
     * "ab/cde/fg", "abcde" becomes "ab/cde" and "abcd" becomes "ab/cd".
     */
    protected String buildScope(String scopeString) {
        int previousSplit = 0;
        String result = "";
        // The alias is looked up on the raw scope, before any character replacement.
        if (aliases.containsKey(scopeString)) {
            scopeString = aliases.get(scopeString);
        }
        scopeString = encode(scopeString);
        for (Integer split : this.splits) {
            int end = previousSplit + split;
            // When a split reaches or passes the end, the remaining splits are ignored and the rest
            // stays one segment.
            if (end >= scopeString.length()) {
                break;
            }

            result += scopeString.substring(previousSplit, end) + "/";
            previousSplit = end;

        }
        return result + scopeString.substring(previousSplit);
    }

    private String encode(String source) {
        // Replaces each of / : * ? | _ \ and " with a dash, so "a_b/c" becomes "a-b-c".
        return source.replaceAll("[\\/\\:\\*\\?\\|_\\\\\\\"]", "-");
    }

    private String hexEncode(String source) {
        // Reads the bytes as one positive number written in hex, so bytes 0x01 0x0A give "10a",
        // with no zero padding per byte.
        return new BigInteger(1, source.getBytes()).toString(16);
    }

    @Override
    public String getFragmentPath(String scope, String subject, long fragment) {
        // With root "r/", no splits and no aliases, scope "ab", subject "news" and fragment 7 give
        // "r/fragment/ab/news_Fragment_7.json".
        return String.format("%sfragment/%s/%s_Fragment_%s.json", this.root, buildScope(scope), encode(subject), fragment);
    }

    @Override
    public String getItemPath(String scope, String subject, String key) {
        return String.format("%sitem/%s/%s_Item_%s.json", this.root, buildScope(scope), encode(subject), hexEncode(key));
    }

    @Override
    public String getSentinelPath(String scope, String subject) {
        return String.format("%ssentinel/%s/%s_Sentinel.json", this.root, buildScope(scope), encode(subject));
    }

    @Override
    public String getFullPath(String scope, String subject, String guid) {
        // The guid goes into a v query parameter, not into the file name.
        return String.format("%sfull/%s/%s_Full.json?v=%s", this.root, buildScope(scope), encode(subject), guid);
    }
}
