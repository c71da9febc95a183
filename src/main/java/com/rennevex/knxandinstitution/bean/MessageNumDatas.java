/*
 * Holds four notice counts as ints, one for each category. A count that is never set stays 0, so a
 * missing count reads the same as no notices. There are no checks, so negative values are stored
 * as given.
 */
package com.rennevex.knxandinstitution.bean;

public class MessageNumDatas {

    private int notice_group;//            群组通知数量
    private int notice_sys;//            系统通知数量
    private int notice_task;//            任务提醒通知数量
    private int notice_ecg;//            心电问诊通知数量

    public int getNotice_group() {
        return notice_group;
    }

    public void setNotice_group(int notice_group) {
        this.notice_group = notice_group;
    }

    public int getNotice_sys() {
        return notice_sys;
    }

    public void setNotice_sys(int notice_sys) {
        this.notice_sys = notice_sys;
    }

    public int getNotice_task() {
        return notice_task;
    }

    public void setNotice_task(int notice_task) {
        this.notice_task = notice_task;
    }

    public int getNotice_ecg() {
        return notice_ecg;
    }

    public void setNotice_ecg(int notice_ecg) {
        this.notice_ecg = notice_ecg;
    }
}
