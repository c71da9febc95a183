/*
 * Same shape as EcgDataBaseBean, but the list holds ToEvaluateInfoBean items. code reads 0 and
 * datas reads null when absent, so both need checks before use.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * Reply of ecg_list for the records still to be evaluated.
 */
public class ToEvaluatrDataBaseBean {
    private int code;
    private String msg;
    private List<ToEvaluateInfoBean> datas;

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

    public List<ToEvaluateInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ToEvaluateInfoBean> datas) {
        this.datas = datas;
    }
}
