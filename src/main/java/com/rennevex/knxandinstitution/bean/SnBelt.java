/*
 * Code and msg envelope whose DatasBean keeps only stop_date. Any other key in the reply's datas
 * has no field here.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * The bind reply read again when the recorder's service has expired: only datas.stop_date is used.
 */
public class SnBelt {
    private int code;
    private String msg;
    private DatasBean datas;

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

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * stop_date is a raw string with no date parsing, and it reads null when absent. It needs
         * a null check before it is formatted or shown.
         */
        private String stop_date;

        public String getStop_date() {
            return stop_date;
        }

        public void setStop_date(String stop_date) {
            this.stop_date = stop_date;
        }
    }
}
