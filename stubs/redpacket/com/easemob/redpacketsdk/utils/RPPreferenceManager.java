// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.utils.RPPreferenceManager (vendor
// jar, not served): the settings the service hands the SDK. Without the service, the SDK's defaults:
// no owner name, at most 100 packets, 0.01 to 200 yuan a packet.
package com.easemob.redpacketsdk.utils;

public class RPPreferenceManager {
    private static final RPPreferenceManager INSTANCE = new RPPreferenceManager();

    private String ownerName = "";
    private int maxPacketCount = 100;
    private String minAmount = "0.01";
    private String maxAmount = "200";

    public static RPPreferenceManager getInstance() {
        return INSTANCE;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getMaxPacketCount() {
        return maxPacketCount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }
}
