/*
 * Holds a reply with a status code, a message and a data part made of a total count and a list of
 * person entries, each with seven string fields read and set only through getters and setters. No
 * method checks or converts any value, so age stays text and a caller that needs a number must
 * parse it.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * 受检人员列表（分页）
 */
public class VIPBean {
    /**
     * Stays 0 until setCode is called because it is a primitive int, while msg and datas stay null
     * instead.
     */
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
     * Wraps one list of entries with a total count; the two are stored independently, so total is
     * never checked against list.size().
     */
    public static class DatasBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller are seen here;
         * it is null until setList runs.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The same six person fields as MemberList plus hospital, which MemberList has no column
         * for.
         */
        public static class ListBean {
            private String member_id;
            private String name;
            private String sex;
            /**
             * Text, not a number, so an empty or non-numeric age is kept as it is.
             */
            private String age;
            private String phone;
            private String id_card;
            private String hospital;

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

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getId_card() {
                return id_card;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }
        }
    }
}
