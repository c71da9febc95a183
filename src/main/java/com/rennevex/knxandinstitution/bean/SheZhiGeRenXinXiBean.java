/*
 * Code and msg envelope around one DatasBean holding the doctor's profile: seven string fields and
 * one boolean, each with a plain getter and setter.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 当前医生的个人信息（center/read）
 */
public class SheZhiGeRenXinXiBean {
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
         * doctor_id uses the same key that the login reply returns in User.Msg.
         */
        private String doctor_id;
        private String name;
        private String phone;
        private String hospital;
        private String department;
        /**
         * level is kept as text, and no ordering or range is checked.
         */
        private String level;
        /**
         * sms_notify is a String, not a boolean, so any on/off test compares its exact text. No
         * values are checked here.
         */
        private String sms_notify;
        /**
         * binding is a primitive boolean, so a reply without the key reads as false rather than
         * null. Its getter follows the isX form instead of getX.
         */
        private boolean binding;

        public String getDoctor_id() {
            return doctor_id;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSms_notify() {
            return sms_notify;
        }

        public void setSms_notify(String sms_notify) {
            this.sms_notify = sms_notify;
        }

        public boolean isBinding() {
            return binding;
        }

        public void setBinding(boolean binding) {
            this.binding = binding;
        }
    }
}
