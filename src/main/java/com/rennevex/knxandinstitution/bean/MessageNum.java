/*
 * Wraps one MessageNumDatas under datas, which stays null until setDatas is called.
 */
package com.rennevex.knxandinstitution.bean;

public class MessageNum {
    public MessageNum() {
    }

    private MessageNumDatas datas;

    public MessageNumDatas getDatas() {
        return datas;
    }

    public void setDatas(MessageNumDatas datas) {
        this.datas = datas;
    }
}
