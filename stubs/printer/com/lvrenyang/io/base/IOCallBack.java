// Stands in for the lvrenyang printer SDK's com.lvrenyang.io.base.IOCallBack (vendor jar, not served):
// the connection events of a printer port.
package com.lvrenyang.io.base;

public interface IOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
