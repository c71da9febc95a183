/*
 * Paged list reply: a code and msg envelope around one DatasBean that carries both the page (total
 * and list) and the fields of a single record. Both nested classes implement Serializable, so a
 * DatasBean, list included, can be written with Java serialization. Fields left out of the reply
 * keep Java defaults: null for objects and 0 for the int fields.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 心电报告列表（分页）
 */
public class Has_Bean {
    /**
     * code is a primitive int, so a missing value reads as 0, not null.
     */
    private int code;
    private String msg;
    /**
     * datas is the envelope's only payload. getDatas() returns null when the reply carried none,
     * so any access to the list needs a null check first.
     */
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
     * Serializable is declared on DatasBean and ListBean but not on the outer Has_Bean. Only these
     * two nested types can therefore be written whole with Java serialization.
     */
    public static class DatasBean implements Serializable {
        /**
         * total is read from the reply and is not tied to list.size(). Nothing here keeps the two
         * in step.
         */
        private int total;
        /**
         * list is null when the reply has no list key. Its elements must stay Serializable, or
         * serializing a DatasBean with a non-empty list throws NotSerializableException.
         */
        private List<ListBean> list;
        /**
         * The fields from notice_id to verify_time repeat names found in ListBean, so the same
         * DatasBean type can also hold one record at its top level. Which set gets filled depends
         * on the reply, not on this class.
         */
        private String notice_id;
        private String ecg_id;
        private String member_id;
        private String ecg_data;
        private String image_name;
        private String status;
        private String read_status;
        private String diagnosis;
        private String request_time;
        private String diag_time;
        private String verify_time;
        /**
         * already_result and dont_already_result are strings with no numeric check. Any arithmetic
         * on them needs parsing first.
         */
        private String already_result;
        private String dont_already_result;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public String getEcg_id() {
            return ecg_id;
        }

        public void setEcg_id(String ecg_id) {
            this.ecg_id = ecg_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getEcg_data() {
            return ecg_data;
        }

        public void setEcg_data(String ecg_data) {
            this.ecg_data = ecg_data;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRead_status() {
            return read_status;
        }

        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public String getDiag_time() {
            return diag_time;
        }

        public void setDiag_time(String diag_time) {
            this.diag_time = diag_time;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }

        public String getAlready_result() {
            return already_result;
        }

        public void setAlready_result(String already_result) {
            this.already_result = already_result;
        }

        public String getDont_already_result() {
            return dont_already_result;
        }

        public void setDont_already_result(String dont_already_result) {
            this.dont_already_result = dont_already_result;
        }

        /**
         * One row of the list: a record with its member's name, sex and birthday plus the request,
         * diagnosis and verify times. Every field is stored exactly as received.
         */
        public static class ListBean implements Serializable {
            private String notice_id;
            private String ecg_id;
            private String member_id;
            private String name;
            private String sex;
            /**
             * birthday is an int here, while MemberData and MemberInfo keep it as a String. A
             * value copied between them needs conversion, and an absent birthday reads as 0.
             */
            private int birthday;
            private String username;
            /**
             * The three time fields are raw strings. No format is checked or converted here.
             */
            private String request_time;
            private String diag_time;
            private String verify_time;
            private String diagnosis;
            /**
             * emergency, phys_sign and pacemaker_ind are kept as strings and no value is checked
             * here. Any test on them compares the exact text received.
             */
            private String emergency;
            private String phys_sign;
            private String pacemaker_ind;
            /**
             * image_name and ecg_data use the same keys as on DatasBean, so a list row and a
             * single record can be read the same way for them.
             */
            private String image_name;
            private String ecg_data;
            /**
             * status and read_status are two separate strings. Nothing ties them together and
             * neither is validated.
             */
            private String status;
            private String read_status;
            /**
             * sign and top_text are stored as received. Nothing here builds or formats them.
             */
            private String sign;
            private String top_text;

            public String getNotice_id() {
                return notice_id;
            }

            public void setNotice_id(String notice_id) {
                this.notice_id = notice_id;
            }

            public String getEcg_id() {
                return ecg_id;
            }

            public void setEcg_id(String ecg_id) {
                this.ecg_id = ecg_id;
            }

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

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRequest_time() {
                return request_time;
            }

            public void setRequest_time(String request_time) {
                this.request_time = request_time;
            }

            public String getDiag_time() {
                return diag_time;
            }

            public void setDiag_time(String diag_time) {
                this.diag_time = diag_time;
            }

            public String getVerify_time() {
                return verify_time;
            }

            public void setVerify_time(String verify_time) {
                this.verify_time = verify_time;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(String diagnosis) {
                this.diagnosis = diagnosis;
            }

            public String getEmergency() {
                return emergency;
            }

            public void setEmergency(String emergency) {
                this.emergency = emergency;
            }

            public String getPhys_sign() {
                return phys_sign;
            }

            public void setPhys_sign(String phys_sign) {
                this.phys_sign = phys_sign;
            }

            public String getPacemaker_ind() {
                return pacemaker_ind;
            }

            public void setPacemaker_ind(String pacemaker_ind) {
                this.pacemaker_ind = pacemaker_ind;
            }

            public String getImage_name() {
                return image_name;
            }

            public void setImage_name(String image_name) {
                this.image_name = image_name;
            }

            public String getEcg_data() {
                return ecg_data;
            }

            public void setEcg_data(String ecg_data) {
                this.ecg_data = ecg_data;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRead_status() {
                return read_status;
            }

            public void setRead_status(String read_status) {
                this.read_status = read_status;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTop_text() {
                return top_text;
            }

            public void setTop_text(String top_text) {
                this.top_text = top_text;
            }
        }
    }
}
