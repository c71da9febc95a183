package com.symetia.ecg.axd.lib.collect.otherTools;

/**
 * Answer of an SDK server request: whether it succeeded, and the reply or error text. The
 * returned flag tells the caller whether the answer was taken.
 */
public interface ServerResponseResult {
    boolean responseResult(boolean responseSuccessful, String responseDetail);
}
