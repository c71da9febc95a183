/*
 * Finishes the activity reached through the CollectFinishYesListener that created it; that
 * listener posts it with a 100 ms delay after setting the activity result.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class FinishActivityRunnable2 implements Runnable {
                    final CollectFinishYesListener collectFinishYesListener;

                    FinishActivityRunnable2(CollectFinishYesListener collectFinishYesListener) {
                        this.collectFinishYesListener = collectFinishYesListener;
                    }

                    @Override
                    public void run() {
                        collectFinishYesListener.collectingActivity.finish();
                    }
                }
