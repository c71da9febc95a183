/*
 * Adapts BLEHelper to the Isender interface, so send() writes through the helper until close()
 * drops it, after which sends are ignored.
 */
package com.rennevex.knxandinstitution.fragment.inspetions.oxygen.service;

import com.creative.base.Isender;

import java.io.IOException;

public class SenderBLE implements Isender {

    private BLEHelper mHelper;

    public SenderBLE(BLEHelper mHelper){
        this.mHelper = mHelper;
    }

    @Override
    public void send(byte[] data) throws IOException {
        if(mHelper!=null){
            mHelper.write(data);
        }
    }

    @Override
    public void close() {
        mHelper = null;
    }
}
