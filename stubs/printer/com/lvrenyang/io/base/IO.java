// Stands in for the lvrenyang printer SDK's com.lvrenyang.io.base.IO (vendor jar, not served): a printer
// port. This stand-in is the printer itself: it keeps every byte written to it (getWritten()) and
// answers a status query with "ready" (online, paper present, cover closed).
package com.lvrenyang.io.base;

import java.io.ByteArrayOutputStream;

public abstract class IO {
    /** The real-time status byte of a ready printer: bits 0x02 and 0x10 set, 0x08 (offline) clear. */
    public static final byte STATUS_READY = 0x12;

    protected volatile boolean opened;
    protected IOCallBack callBack;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public void SetCallBack(IOCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean IsOpened() {
        return opened;
    }

    public void Close() {
        opened = false;
        if (callBack != null) {
            callBack.OnClose();
        }
    }

    public synchronized int Write(byte[] buffer, int offset, int count) {
        if (!opened) {
            return -1;
        }
        written.write(buffer, offset, count);
        return count;
    }

    /** Answers a status query: each byte read is the ready status. */
    public int Read(byte[] buffer, int offset, int count, int timeout) {
        if (!opened) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            buffer[offset + i] = STATUS_READY;
        }
        return count;
    }

    /** Everything sent to the printer so far. */
    public synchronized byte[] getWritten() {
        return written.toByteArray();
    }
}
