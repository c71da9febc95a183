/*
 * Describes one history entry: a list of HistoryBeanContent items plus the strings create_time,
 * rehab_id, measure_type, abnormal_indicator and rec_id. getContent() hands back the stored list
 * itself, so a caller that edits it changes this entry.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBeanDatas implements Serializable {

    private ArrayList<HistoryBeanContent> content;
    private String create_time;
    private String rehab_id;
    private String measure_type;
    private String abnormal_indicator;
    /**
     * Not part of the five-argument constructor, so it stays null until setRec_id is called.
     */
    private String rec_id;

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public HistoryBeanDatas() {
    }

    /**
     * Leaves rec_id null. The content list is stored as passed, not copied, so later changes to
     * that list show up here.
     */
    public HistoryBeanDatas(ArrayList<HistoryBeanContent> content, String create_time, String rehab_id, String measure_type, String abnormal_indicator) {

        this.content = content;
        this.create_time = create_time;
        this.rehab_id = rehab_id;
        this.measure_type = measure_type;
        this.abnormal_indicator = abnormal_indicator;
    }

    public ArrayList<HistoryBeanContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<HistoryBeanContent> content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRehab_id() {
        return rehab_id;
    }

    public void setRehab_id(String rehab_id) {
        this.rehab_id = rehab_id;
    }

    public String getMeasure_type() {
        return measure_type;
    }

    public void setMeasure_type(String measure_type) {
        this.measure_type = measure_type;
    }

    public String getAbnormal_indicator() {
        return abnormal_indicator;
    }

    public void setAbnormal_indicator(String abnormal_indicator) {
        this.abnormal_indicator = abnormal_indicator;
    }

    /**
     * Prints content through ArrayList.toString, which places each HistoryBeanContent's own
     * toString inside square brackets, or prints null when content is unset.
     */
    @Override
    public String toString() {
        return "HistoryBeanDatas{" +
                "content=" + content +
                ", create_time='" + create_time + '\'' +
                ", rehab_id='" + rehab_id + '\'' +
                ", measure_type='" + measure_type + '\'' +
                ", abnormal_indicator='" + abnormal_indicator + '\'' +
                '}';
    }
}
