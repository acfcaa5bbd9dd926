package com.pelridor.xchat_core;

/**
 * Fixed values shared by the cores and the screens.
 */
public class Constants {

    /**
     * The IM accounts of the server's own senders.
     */
    public static class UIM_ID {

        /** The uid (IM account) of the official account that sends system notices. */
        private static final long OFFICIAL_ACCOUNT = 90000L;

        public static long getOfficialAccount() {
            return OFFICIAL_ACCOUNT;
        }
    }
}
