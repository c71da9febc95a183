/*
 * Code and msg envelope whose datas is a MessageDatas object; its fields are defined in that
 * class. datas stays null when the reply carries none.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 未读消息数（notice）
 */
public class MessageVo {
    private int code;
    private String msg;
    private MessageDatas datas;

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

    public MessageDatas getDatas() {
        return datas;
    }

    public void setDatas(MessageDatas datas) {
        this.datas = datas;
    }
}
