/*
 * Wraps three per-state counts in the usual code and msg envelope. The counts sit in a nested
 * DatasBean and are kept as strings, so they must be parsed before any sum or comparison.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 各审核状态的心电报告数量
 */
public class EcgResultBean {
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
         * The three states are told apart only by the suffix 1, 2 or 3, and nothing in this class
         * names them. Each value stays null if its key was missing from the reply.
         */
        private String ecg_result_1;
        private String ecg_result_2;
        private String ecg_result_3;

        public String getEcg_result_1() {
            return ecg_result_1;
        }

        public void setEcg_result_1(String ecg_result_1) {
            this.ecg_result_1 = ecg_result_1;
        }

        public String getEcg_result_2() {
            return ecg_result_2;
        }

        public void setEcg_result_2(String ecg_result_2) {
            this.ecg_result_2 = ecg_result_2;
        }

        public String getEcg_result_3() {
            return ecg_result_3;
        }

        public void setEcg_result_3(String ecg_result_3) {
            this.ecg_result_3 = ecg_result_3;
        }
    }
}
