package com.symetia.ecg.axd.lib.utils;

/**
 * Holder of the collection's file helper; InteractMonitorData keeps a field of this type and
 * calls nothing on it.
 */
public class FileSaveUtils {
}
