/*
 * A Runnable with an empty run; ServerResponseHandler posts it to the UI thread, so the post has
 * no visible effect.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EmptyRunnable implements Runnable {
            final ServerResponseHandler responseHandler;

            EmptyRunnable(ServerResponseHandler responseHandler) {
                this.responseHandler = responseHandler;
            }

            @Override
            public void run() {
            }
        }
