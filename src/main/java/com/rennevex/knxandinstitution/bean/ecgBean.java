/*
 * Holds the reply to an ECG upload: a status code, a message and a datas value whose shape is left
 * open.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * Reply of an ECG upload (save_community).
 */
public class ecgBean {
    private int code;
    private String msg;
    /**
     * Typed Object, so a caller must check its type before casting.
     */
    private Object datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDatas() {
        return datas;
    }

    public void setDatas(Object datas) {
        this.datas = datas;
    }
}
