/*
 * Checked exception for empty data; getMessage and toString return fixed texts and ignore any
 * superclass message.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

/**
 * 数据为空异常
 * */
public class EmptyDataException extends Exception{

    @Override
    public String getMessage() {
        super.getMessage();
        return "empty message";
    }

    /**
     * 返回异常信息
     * */
    @Override
    public String toString(){
        return "empty data from bluetooth device";
    }
}
