/*
 * Runnable whose run method has no body; it only keeps the ServerResponseListener that created it.
 */
package com.symetia.ecg.axd.lib.collect.userInterface;

final class EmptyRunnable2 implements Runnable{
	ServerResponseListener parent;
	EmptyRunnable2(ServerResponseListener mParent){
		parent = mParent;
	}
	
	@Override
	public final void run() {}
}
