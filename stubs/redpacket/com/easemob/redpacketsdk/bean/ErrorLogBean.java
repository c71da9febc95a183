// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.bean.ErrorLogBean (vendor jar, not
// served): one error log entry.
package com.easemob.redpacketsdk.bean;

import java.io.Serializable;

public class ErrorLogBean implements Serializable {
    public String tag;
    public String url;
    public String time;
    public String message;

    @Override
    public String toString() {
        return time + " " + tag + " " + url + " " + message;
    }
}
