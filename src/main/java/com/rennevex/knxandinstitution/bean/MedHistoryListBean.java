/*
 * Code and msg envelope whose datas is a bare list of strings, one per history item. It stays null
 * when the reply has no datas, and an empty list means no items.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * Reply of mr/{member}/med_history_list: the member's medical history items.
 */
public class MedHistoryListBean {
    private int code;
    private String msg;
    private List<String> datas;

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

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }
}
