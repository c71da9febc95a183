// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.RPValueCallback (vendor jar, not
// served): the answer to one request of the red-packet service.
package com.easemob.redpacketsdk;

public interface RPValueCallback<T> {
    void onSuccess(T value);

    void onError(String code, String message);
}
