/*
 * Reports the end of a channel toggle, with its final state and an error flag.
 */
package nl.jalrezo.listener;

public interface ChannelToggleCallback {
    void toggleComplete(long channelId, boolean toggleStateOn, boolean isError);
}
