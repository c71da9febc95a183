/*
 * Plain data holder nested to mirror the reply's JSON. HealthRecordBean carries code, msg and
 * datas. DatasBean pairs the record header (MemberMrBean) with the note list (MrBodyBean).
 * MedHistoryBean groups three lists of name/value entries. The classes only have getters and
 * setters, keep no derived state and leave every field null or 0 until it is set. All nested
 * classes are static, so each can be created without an outer instance.
 */
package com.rennevex.knxandinstitution.fragment.ecg.health_files;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mr/mrlist: a member's health record. member_mr is the record itself (its diagnosis and
 * the health details in med_history), mr_body the notes, newest first after sorting.
 */
public class HealthRecordBean {
    /**
     * code and msg are the reply status; nothing here checks them, so each reader decides what a
     * nonzero code means.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so readers must check it before going down to member_mr or mr_body.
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

    public static class DatasBean {
        /**
         * Header and notes are separate fields, and either may be null independently of the other.
         */
        private MemberMrBean member_mr;
        private List<MrBodyBean> mr_body;

        public MemberMrBean getMember_mr() {
            return member_mr;
        }

        public void setMember_mr(MemberMrBean member_mr) {
            this.member_mr = member_mr;
        }

        public List<MrBodyBean> getMr_body() {
            return mr_body;
        }

        public void setMr_body(List<MrBodyBean> mr_body) {
            this.mr_body = mr_body;
        }

        /**
         * Identifiers and update_time are kept as strings exactly as received; nothing here parses
         * or checks their format.
         */
        public static class MemberMrBean {
            private String mr_id;
            private String member_id;
            private String diagnosis;
            private String update_time;
            /**
             * Of this record's types, only this one and its entry types implement Serializable, so
             * med_history can be put into a Bundle or Intent extra on its own while MemberMrBean
             * cannot.
             */
            private MedHistoryBean med_history;

            public String getMr_id() {
                return mr_id;
            }

            public void setMr_id(String mr_id) {
                this.mr_id = mr_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(String diagnosis) {
                this.diagnosis = diagnosis;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public MedHistoryBean getMed_history() {
                return med_history;
            }

            public void setMed_history(MedHistoryBean med_history) {
                this.med_history = med_history;
            }

            /**
             * Serialization works because the entry classes are Serializable and statically
             * nested. Lists set here must also be of a serializable List type such as ArrayList,
             * or writing the object throws.
             */
            public static class MedHistoryBean implements Serializable {
                private List<BasicHealthIndicatorsBean> basic_health_indicators;
                private List<LifeHabitBean> life_habit;
                private List<MedicalHistoryBean> medical_history;

                public List<BasicHealthIndicatorsBean> getBasic_health_indicators() {
                    return basic_health_indicators;
                }

                public void setBasic_health_indicators(List<BasicHealthIndicatorsBean> basic_health_indicators) {
                    this.basic_health_indicators = basic_health_indicators;
                }

                public List<LifeHabitBean> getLife_habit() {
                    return life_habit;
                }

                public void setLife_habit(List<LifeHabitBean> life_habit) {
                    this.life_habit = life_habit;
                }

                public List<MedicalHistoryBean> getMedical_history() {
                    return medical_history;
                }

                public void setMedical_history(List<MedicalHistoryBean> medical_history) {
                    this.medical_history = medical_history;
                }

                /**
                 * The three entry types have the same name/value shape but are separate classes. A
                 * list of one cannot be assigned to a field of another without copying.
                 */
                public static class BasicHealthIndicatorsBean implements Serializable {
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
                /**
                 * Same name/value pair as BasicHealthIndicatorsBean, used for the life_habit list.
                 */
                public static class LifeHabitBean implements Serializable {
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
                /**
                 * Same name/value pair again, used for the medical_history list.
                 */
                public static class MedicalHistoryBean implements Serializable {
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

        /**
         * One note of the record. Unlike the med_history types it is not Serializable, so it
         * cannot be passed as an extra directly.
         */
        public static class MrBodyBean {
            private String body_id;
            /**
             * mr_type is a plain string, and this class gives its values no meaning.
             */
            private String mr_type;
            private String content;
            private String update_time;
            /**
             * Image references as strings; the list is null until set and may be empty for a note
             * without pictures.
             */
            private List<String> image;

            public String getBody_id() {
                return body_id;
            }

            public void setBody_id(String body_id) {
                this.body_id = body_id;
            }

            public String getMr_type() {
                return mr_type;
            }

            public void setMr_type(String mr_type) {
                this.mr_type = mr_type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

        }
    }
}
