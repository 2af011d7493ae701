/*
 * Callbacks from a channel list: open a channel, or switch one on or off.
 */
package nl.jalrezo.listener;

public interface ChannelItemClickListener {
    void openChannel(long channelId);

    void toggleChannel(long channelId, String channelName, boolean toggleOn);
}
