package com.renlalio.avorl;

/**
 * Checks a channel name typed on the developer screen.
 */
public class ChannelValidator {

    /**
     * True for null or a name of blanks only.
     */
    public static boolean isEmpty(String channel) {
        // trim drops all leading and trailing control characters and spaces, so tabs and newlines
        // count as blank.
        return channel == null || channel.trim().length() == 0;
    }
}
