/*
 * Holds a list of ECG record entries, each a DatasBean of fourteen String fields with plain
 * getters and setters; the outer class extends LitePal's DataSupport, while DatasBean does not.
 * Most DatasBean field names match columns of the ecgList table built by MySqliteOpenHelp, such as
 * ecg_data, phys_sign, status, ecg_id and diagnosis. DatasBean has member where that table has
 * member_id, and it has no measure_para, pacemaker_ind, device_para or create_time.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MemberListEcgDataBaseBean  extends DataSupport {

    /**
     * Null until setDatas is called; the setter stores the given list reference itself, so later
     * changes to that list show through getDatas.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static nested class, so entries can be created without an enclosing
     * MemberListEcgDataBaseBean instance.
     */
    public static class DatasBean {

        /**
         * Every field stays null until its setter runs; no setter checks or trims its argument, so
         * nulls and empty strings are stored exactly as given.
         */
        private String phys_sign;

        public String getPhys_sign() {
            return phys_sign;
        }

        public void setPhys_sign(String phys_sign) {
            this.phys_sign = phys_sign;
        }

        private String ecg_data;
        private String member;
        private String diag_time;
        private String diagnosis;
        private String emergency;
        private String request_time;
        private String status;
        private String verify_time;
        /**
         * Kept as a String like every other field here, so no numeric parsing or range check
         * happens in this class.
         */
        private String ecg_id;
        private String member_name;
        private String image_name;
        private String cp_status;
        /**
         * base_ind, cp_status, image_name and the other fields that SqliteUtil never writes from a
         * bean are stored there as empty text in their NOT NULL columns.
         */
        private String base_ind;

        public String getBase_ind() {
            return base_ind;
        }

        public void setBase_ind(String base_ind) {
            this.base_ind = base_ind;
        }

        public String getEcg_id() {
            return ecg_id;
        }

        public void setEcg_id(String ecg_id) {
            this.ecg_id = ecg_id;
        }

        public String getEcg_data() {
            return ecg_data;
        }

        public void setEcg_data(String ecg_data) {
            this.ecg_data = ecg_data;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getDiag_time() {
            return diag_time;
        }

        public void setDiag_time(String diag_time) {
            this.diag_time = diag_time;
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

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getCp_status() {
            return cp_status;
        }

        public void setCp_status(String cp_status) {
            this.cp_status = cp_status;
        }
    }
}
