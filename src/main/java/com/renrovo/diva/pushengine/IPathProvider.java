/*
 * Maps a scope and subject to the locations of fragment, full, item and sentinel documents.
 */
package com.renrovo.diva.pushengine;

public interface IPathProvider {
    String getFragmentPath(String scope, String subject, long fragment);

    String getFullPath(String scope, String subject, String guid);

    String getItemPath(String scope, String subject, String key);

    String getSentinelPath(String scope, String subject);
}
