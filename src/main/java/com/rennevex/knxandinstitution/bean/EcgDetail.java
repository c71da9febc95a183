/*
 * Uses the same code and msg envelope as the other replies, but datas holds a single
 * EcgDetailDatasBean rather than a list. It stays null when the reply carries no datas.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * Reply of ecg_detail: one ECG report.
 */
public class EcgDetail {
    private int code;
    private String msg;
    private EcgDetailDatasBean datas;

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

    public EcgDetailDatasBean getDatas() {
        return datas;
    }

    public void setDatas(EcgDetailDatasBean datas) {
        this.datas = datas;
    }
}
