/*
 * Runnable with an empty body, posted to the UI thread by ResponseResultHandler; running it has no
 * effect.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EmptyUiRunnable2 implements Runnable{
	private final ResponseResultHandler owner;
	EmptyUiRunnable2(ResponseResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
	}
}
