/*
 * Holds a status code, a message and a list of measurement records, with plain getters and setters
 * and no logic. Each record carries the person measured, a summary value and tag, a content list
 * of named values, an abnormal-indicator text, a resources text and a creation time. The same
 * shape serves two replies, so code reading it cannot tell from the type which list it holds.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * Reply of sp_list and bp_list: one page of measurements, each with its values in content.
 */
public class BloodOxygenStatisticsBean {
    private int code;
    private String msg;
    private List<DatasBean> datas;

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

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One measurement record. Every field is a String, including age, value and create_time, so
     * sorting, comparing or charting needs explicit parsing by the caller.
     */
    public static class DatasBean {
        private String name;
        private String sex;
        /**
         * Kept as text; an age such as "65" needs parsing before any arithmetic.
         */
        private String age;
        private String member_name;
        private String value;
        private String tag;
        /**
         * Holds the record's individual readings as name and value pairs. It stays null until set,
         * since nothing here initialises it.
         */
        private List<ContentBean> content;
        private String abnormal_indicator;
        private String resources;
        /**
         * A plain string; any formatting for display is left to the caller.
         */
        private String create_time;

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

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public String getAbnormal_indicator() {
            return abnormal_indicator;
        }

        public void setAbnormal_indicator(String abnormal_indicator) {
            this.abnormal_indicator = abnormal_indicator;
        }

        public String getResources() {
            return resources;
        }

        public void setResources(String resources) {
            this.resources = resources;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * One named reading from a record's content list, with both parts kept as strings.
         */
        public static class ContentBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
