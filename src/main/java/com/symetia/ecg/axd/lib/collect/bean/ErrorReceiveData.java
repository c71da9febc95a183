/*
 * Pairs the bytes of one received error packet, held by reference as given, with an index that
 * stays 0 until setErrorIndex sets it.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 错误数据包，用来保存接收到的错误包
 */
public class ErrorReceiveData {

    private byte[] mErrorData;
    private int mErrorIndex;

    public ErrorReceiveData(byte[] errorData) {
        mErrorData = errorData;
    }

    /** 获取错误包数据 */
    public byte[] getErrorData() {
        return mErrorData;
    }

    /** 设置在包中的位置 */
    public void setErrorIndex(int index) {
        mErrorIndex = index;
    }

    /** 获取错误包的位置信息 */
    public int getErrorIndex() {
        return mErrorIndex;
    }
}
