package com.symetia.ecg.axd.lib.collect.otherTools;

import java.util.Random;

/**
 * Process-wide token of the current Bluetooth search: each search draws a new random int, and a
 * discovery receiver whose flag differs from the current one belongs to an older search and
 * ignores its broadcasts.
 */
public final class AppStateHolder {
    private static final AppStateHolder INSTANCE = new AppStateHolder();
    private final Random random = new Random();
    private volatile int receiveActionFlag;

    private AppStateHolder() {
    }

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }

    /** Draws the token of a new search and keeps it as the current one. */
    public synchronized int nextRandomInt() {
        receiveActionFlag = random.nextInt();
        return receiveActionFlag;
    }

    public int getReceiveActionFlag() {
        return receiveActionFlag;
    }
}
