/*
 * Holds a reply made of msg, an int code and a DatasBean of nine String fields: critical_1 to
 * critical_6, not_verify, total and verify. The beans only store and return values. No method
 * checks, sums or converts them, so the figures arrive and leave as text.
 */
package com.rennevex.knxandinstitution.bean;

public class EcgDetailBean {

    private String msg;
    private DatasBean datas;
    /**
     * An int, so it reads 0 when it has never been set.
     */
    private int code;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Neither class here overrides toString(), so logging one prints Object's class-name-and-hash
     * form rather than the field values.
     */
    public static class DatasBean {

        private String critical_1;
        private String critical_2;
        private String critical_3;
        private String critical_4;
        private String critical_5;
        private String critical_6;
        private String not_verify;

        public String getVerify() {
            return verify;
        }

        public String getCritical_6() {
            return critical_6;
        }

        public void setCritical_6(String critical_6) {
            this.critical_6 = critical_6;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        public String getCritical_5() {
            return critical_5;
        }

        public void setCritical_5(String critical_5) {
            this.critical_5 = critical_5;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getNot_verify() {
            return not_verify;
        }

        public void setNot_verify(String not_verify) {
            this.not_verify = not_verify;
        }

        /**
         * Java allows fields to be declared after the methods that use them. total and verify are
         * ordinary fields like the ones declared above.
         */
        private String total;
        private String verify;

        public String getCritical_1() {
            return critical_1;
        }

        public void setCritical_1(String critical_1) {
            this.critical_1 = critical_1;
        }

        public String getCritical_2() {
            return critical_2;
        }

        public void setCritical_2(String critical_2) {
            this.critical_2 = critical_2;
        }

        public String getCritical_3() {
            return critical_3;
        }

        public void setCritical_3(String critical_3) {
            this.critical_3 = critical_3;
        }

        public String getCritical_4() {
            return critical_4;
        }

        public void setCritical_4(String critical_4) {
            this.critical_4 = critical_4;
        }
    }
}
