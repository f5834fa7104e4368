/*
 * The reporter's two session ids: the launch session of this process, and a temporary id that
 * stands for this run of the reporter.
 */
package com.peldadex.sdk.utils;

import java.util.UUID;

public class RSession {
    private static final RSession INSTANCE = new RSession();

    private final String lSession = UUID.randomUUID().toString();
    private final String aSession = UUID.randomUUID().toString();

    public static RSession get() {
        return INSTANCE;
    }

    public String getLSession() {
        return lSession;
    }

    public String getASession() {
        return aSession;
    }
}
