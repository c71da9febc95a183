/*
 * A plain data holder for a server reply, with a getter and setter for its numeric code and for
 * its message text.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback.photoview.vo;

/**
 * 意见反馈/健康笔记提交的返回结果：code 为 0 表示成功，msg 为服务器提示。
 */
public class FeedBack {
    private int code;
    private String msg;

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
}
