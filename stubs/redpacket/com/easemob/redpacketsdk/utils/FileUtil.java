// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.utils.FileUtil (vendor jar, not
// served): keeps the error log entries (the SDK uploads them to its service, which is not part of this
// build; here they are only kept in memory).
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.ErrorLogBean;

import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();
    private final List<ErrorLogBean> entries = new ArrayList<>();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    public ErrorLogBean createObject(String tag, String url, String time, String message) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.tag = tag;
        bean.url = url;
        bean.time = time;
        bean.message = message;
        return bean;
    }

    public synchronized void writeObjectToFile(ErrorLogBean bean) {
        entries.add(bean);
    }
}
