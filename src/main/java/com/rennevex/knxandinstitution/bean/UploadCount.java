/*
 * The counts sit two levels down, in datas.ecg, so today's value is read as
 * getDatas().getEcg().getToday(). That chain throws NullPointerException if either datas or ecg is
 * missing.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 昨日、今日上传心电的数量（center/upload_count）
 */
public class UploadCount {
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
        private EcgBean ecg;

        public EcgBean getEcg() {
            return ecg;
        }

        public void setEcg(EcgBean ecg) {
            this.ecg = ecg;
        }

        public static class EcgBean {
            /**
             * yesterday and today are strings, so any arithmetic on them needs parsing first. Null
             * or non-numeric text makes Integer.parseInt throw.
             */
            private String yesterday;
            private String today;

            public String getYesterday() {
                return yesterday;
            }

            public void setYesterday(String yesterday) {
                this.yesterday = yesterday;
            }

            public String getToday() {
                return today;
            }

            public void setToday(String today) {
                this.today = today;
            }
        }
    }
}
