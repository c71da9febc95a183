/*
 * Unlike the other replies, msg here is an object rather than a String, holding doctor_id, name
 * and pwd_type. code is a primitive int and reads 0 when absent.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 登录接口的返回：code，成功时 msg 是医生信息（doctor_id 即之后所有接口路径里的 token）
 */
public class User {
    private int code;
    private Msg msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public static class Msg {
        private String doctor_id;
        private String name;
        /**
         * pwd_type is stored as raw text, and nothing here checks its value.
         */
        private String pwd_type;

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

        public String getPwd_type() {
            return pwd_type;
        }

        public void setPwd_type(String pwd_type) {
            this.pwd_type = pwd_type;
        }
    }
}
