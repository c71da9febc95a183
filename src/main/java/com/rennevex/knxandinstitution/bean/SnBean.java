package com.rennevex.knxandinstitution.bean;

/**
 * The reply to the recorder lookup by MAC (Urls.Sn): datas.sn_belt is the recorder's serial and
 * datas.status "4" means the recorder is locked.
 */
public class SnBean {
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
        private String sn_belt;
        private String status;

        public String getSn_belt() {
            return sn_belt;
        }

        public void setSn_belt(String sn_belt) {
            this.sn_belt = sn_belt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
