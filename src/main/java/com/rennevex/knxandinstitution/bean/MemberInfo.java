/*
 * Code and msg envelope around one DatasBean holding the member's profile. Every field is stored
 * as received, with no checks and no derived values.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * Reply of member/read: one member's profile.
 */
public class MemberInfo {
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
     * The class holds both birthday and age, and nothing here ties them together. age is an int
     * taken from the reply, not computed from birthday, and it reads as 0 when absent.
     */
    public static class DatasBean {
        /**
         * member_id is a String here, the same type used for member_id in MemberData and Has_Bean,
         * so ids can be compared as text.
         */
        private String member_id;
        private String name;
        /**
         * phone and urgen_phone are separate strings. Neither is validated or formatted here.
         */
        private String phone;
        /** "1" 男, "2" 女. */
        private String sex;
        private String birthday;
        private int age;
        /**
         * hospital, id_card and memo are kept as plain text. Nothing here masks, checks or trims
         * them.
         */
        private String hospital;
        private String id_card;
        private String memo;
        private String urgen_phone;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getUrgen_phone() {
            return urgen_phone;
        }

        public void setUrgen_phone(String urgen_phone) {
            this.urgen_phone = urgen_phone;
        }
    }
}
