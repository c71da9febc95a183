/*
 * Code and msg envelope around one DatasBean with four string fields. Nothing is computed or
 * validated here.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 机构心电服务的套餐状态（package/read）：总次数、已用次数、状态、有效期
 */
public class EcgStatusBean {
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
         * total_num and used_num arrive as text, so any arithmetic on them needs parsing first.
         * Integer.parseInt throws on null or non-numeric text.
         */
        private String total_num;
        private String used_num;
        /**
         * status and stop_date are kept as raw strings. No status check or date parsing happens
         * here.
         */
        private String status;
        private String stop_date;

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public String getUsed_num() {
            return used_num;
        }

        public void setUsed_num(String used_num) {
            this.used_num = used_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStop_date() {
            return stop_date;
        }

        public void setStop_date(String stop_date) {
            this.stop_date = stop_date;
        }
    }
}
