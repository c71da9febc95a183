package com.symetia.ecg.axd.lib.settings;

/**
 * The one place that reads the system property "knx.server" (for example "127.0.0.1:18080").
 * When it is set, every server URL the code names is sent to that address over plain http, and
 * the monitoring socket to that host; when it is not set, the code's own URLs and address stand.
 */
public final class ServerSetting {
    public static final String PROPERTY = "knx.server";

    private ServerSetting() {
    }

    private static String address() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The URL with its scheme and host replaced by the setting's; unchanged without the setting. */
    public static String url(String url) {
        String address = address();
        if (address == null || url == null || !url.matches("(?s)^https?://.*")) {
            return url;
        }
        return url.replaceFirst("^https?://[^/?#]*", "http://" + address);
    }

    /** The socket host: the setting's host, or the given one without the setting. */
    public static String host(String host) {
        String address = address();
        return address == null ? host : address.replaceFirst(":\\d+$", "");
    }
}
