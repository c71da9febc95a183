/*
 * A Runnable that ServerResponseListener2 posts to the UI thread; its run body is empty.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class ServerResponseRunnable implements Runnable {
    final ServerResponseListener2 runnable;

    ServerResponseRunnable(ServerResponseListener2 listener)
    {
        this.runnable = listener;
    }

    public void run() {}
}
