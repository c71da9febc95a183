// Stands in for the Creative oximeter SDK's com.creative.base.Isender (vendor jar, not served): the
// sending side of a connection to the oximeter, implemented by the app's SenderBLE.
package com.creative.base;

import java.io.IOException;

public interface Isender {
    void send(byte[] data) throws IOException;

    void close();
}
