// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.utils.HeaderUtil (vendor jar, not
// served): the request headers for the service's pages; without a token with the service there are none.
package com.easemob.redpacketsdk.utils;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtil {
    private static final HeaderUtil INSTANCE = new HeaderUtil();

    public static HeaderUtil getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getRequestHeader() {
        return new HashMap<>();
    }
}
