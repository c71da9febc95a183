/*
 * Groups three MeasuermentVo readings and a body string into one Serializable object. Since
 * MeasuermentVo is Serializable too, the whole group can be passed or stored as one unit.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

/*****************************************************************************************************
 * 测量方案
 ***************************************************************************************************/
public class MeasuermentProject implements Serializable {

    public MeasuermentProject() {
    }

    /**
     * Stores the given references as they are; any of them may be null.
     */
    public MeasuermentProject(MeasuermentVo vo1, MeasuermentVo vo2, MeasuermentVo vo3, String body) {
        this.vo1 = vo1;
        this.vo2 = vo2;
        this.vo3 = vo3;
        this.body = body;
    }
    public MeasuermentVo getVo3() {
        return vo3;
    }

    public void setVo3(MeasuermentVo vo3) {
        this.vo3 = vo3;
    }

    /**
     * Declared after some accessors; the field order has no effect on behaviour.
     */
    private MeasuermentVo vo1;
    private MeasuermentVo vo2;
    private MeasuermentVo vo3;
    private String body;

    public MeasuermentVo getVo1() {
        return vo1;
    }

    public void setVo1(MeasuermentVo vo1) {
        this.vo1 = vo1;
    }

    public MeasuermentVo getVo2() {
        return vo2;
    }

    public void setVo2(MeasuermentVo vo2) {
        this.vo2 = vo2;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Each vo is printed through its own toString, and a null vo prints as "null".
        return "MeasuermentProject{" +
                "vo1=" + vo1 +
                ", vo2=" + vo2 +
                ", vo3=" + vo3 +
                ", body='" + body + '\'' +
                '}';
    }
}
