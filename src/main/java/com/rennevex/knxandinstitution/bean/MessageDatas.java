/*
 * Keeps five notice strings, one for each notice category, in one Serializable object. It can be
 * built empty and filled through setters, or filled all at once through the five-argument
 * constructor.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

public class MessageDatas implements Serializable {

    private String notice_service;
    private String notice_assess;
    private String notice_sys;
    private String notice_task;
    private String notice_ecg;

    public MessageDatas() {
    }

    /**
     * All five parameters are Strings, so a swapped argument compiles without error and lands in
     * the wrong category.
     */
    public MessageDatas(String notice_service, String notice_assess, String notice_sys, String notice_task, String notice_ecg) {
        this.notice_service = notice_service;
        this.notice_assess = notice_assess;
        this.notice_sys = notice_sys;
        this.notice_task = notice_task;
        this.notice_ecg = notice_ecg;
    }

    public String getNotice_service() {
        return notice_service;
    }

    public void setNotice_service(String notice_service) {
        this.notice_service = notice_service;
    }

    public String getNotice_assess() {
        return notice_assess;
    }

    public void setNotice_assess(String notice_assess) {
        this.notice_assess = notice_assess;
    }

    public String getNotice_sys() {
        return notice_sys;
    }

    public void setNotice_sys(String notice_sys) {
        this.notice_sys = notice_sys;
    }

    public String getNotice_task() {
        return notice_task;
    }

    public void setNotice_task(String notice_task) {
        this.notice_task = notice_task;
    }

    public String getNotice_ecg() {
        return notice_ecg;
    }

    public void setNotice_ecg(String notice_ecg) {
        this.notice_ecg = notice_ecg;
    }

    @Override
    public String toString() {
        // Prints all five notices in the same order as the constructor parameters.
        return "MessageDatas{" +
                "notice_service='" + notice_service + '\'' +
                ", notice_assess='" + notice_assess + '\'' +
                ", notice_sys='" + notice_sys + '\'' +
                ", notice_task='" + notice_task + '\'' +
                ", notice_ecg='" + notice_ecg + '\'' +
                '}';
    }
}
