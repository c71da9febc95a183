/*
 * Holds a status code, a message and one nested datas object, with plain getters and setters and
 * no logic.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * Reply of member/order/activate: the activated Holter order's dates and ECG count.
 */
public class ActivateBean {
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

    /**
     * The start date, stop date and ECG count all arrive as strings. Nothing here parses or checks
     * them, so callers convert them when they need dates or a number.
     */
    public static class DatasBean {
        private String start_date;
        private String stop_date;
        private String ecg_num;

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getStop_date() {
            return stop_date;
        }

        public void setStop_date(String stop_date) {
            this.stop_date = stop_date;
        }

        public String getEcg_num() {
            return ecg_num;
        }

        public void setEcg_num(String ecg_num) {
            this.ecg_num = ecg_num;
        }
    }
}
