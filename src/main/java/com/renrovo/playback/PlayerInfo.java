/*
 * Holds one piece of player information as a public, mutable key and value pair of strings.
 */
package com.renrovo.playback;

public class PlayerInfo {
    public String keyInfo;
    public String valueInfo;

    public PlayerInfo(String keyInfo, String valueInfo) {
        this.keyInfo = keyInfo;
        this.valueInfo = valueInfo;
    }
}
