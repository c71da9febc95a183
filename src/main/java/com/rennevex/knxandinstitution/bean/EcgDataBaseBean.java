/*
 * Envelope of code, msg and a list of EcgDatasInfoBean records. An unset code stays 0 and an unset
 * list stays null, so both need checking before entries are read.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * Reply of ecg_list: one page of ECG records.
 */
public class EcgDataBaseBean {
    private int code;
    private String msg;
    private List<EcgDatasInfoBean> datas;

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

    public List<EcgDatasInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<EcgDatasInfoBean> datas) {
        this.datas = datas;
    }
}
