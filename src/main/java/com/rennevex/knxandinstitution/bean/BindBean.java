/*
 * Holds a reply made of a message, an int code and a DatasBean with device identifiers, brand,
 * model, activation fields and a nested PermissionBean of string values. The three classes only
 * store values. BindBean reaches DatasBean, which reaches PermissionBean, and the toString methods
 * chain the same way so the whole tree prints as one string. The field names contain underscores
 * so that, under Gson's default mapping, they match JSON keys one for one. Renaming a field
 * without adding @SerializedName changes the key it reads.
 */
package com.rennevex.knxandinstitution.bean;

import com.google.gson.annotations.SerializedName;

public class BindBean {

    private String msg;
    /**
     * Null until it is set or filled from a reply. getDatas() returns this same object, so changes
     * made through it show in this bean.
     */
    private DatasBean datas;
    /**
     * Primitive int, so a reply with no code key leaves it at 0 rather than null. Callers cannot
     * tell a missing code from a code of 0.
     */
    private int code;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Builds one line from msg, datas and code. A null datas prints as the word null; otherwise
     * DatasBean.toString() supplies the nested text. For example, msg "ok", datas null and code 0
     * give BindBean{msg='ok', datas=null, code=0}.
     */
    @Override
    public String toString() {
        return "BindBean{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                ", code=" + code +
                '}';
    }

    /**
     * Static nested class, so it can be created without a BindBean instance. Every field except
     * permission is a String, including create_time and activate_status, so no date or state is
     * parsed or checked here.
     */
    public static class DatasBean {
        private String mac_addr;
        private String device_id;
        private String create_time;
        private String action;
        private String sn;
        private String sn_pack;
        private String sn_belt;
        private String device_code;
        /**
         * The only field that is not a String. It stays null when the reply has no permission
         * object, and DatasBean.toString() then prints permission=null.
         */
        private PermissionBean permission;
        private String brand;
        private String model;
        private String activate_status;
        private String activate_body;//认证个体ID


        public String getMac_addr() {
            return mac_addr;
        }

        public void setMac_addr(String mac_addr) {
            this.mac_addr = mac_addr;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn_pack() {
            return sn_pack;
        }

        public void setSn_pack(String sn_pack) {
            this.sn_pack = sn_pack;
        }

        public String getSn_belt() {
            return sn_belt;
        }

        public void setSn_belt(String sn_belt) {
            this.sn_belt = sn_belt;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public PermissionBean getPermission() {
            return permission;
        }

        public void setPermission(PermissionBean permission) {
            this.permission = permission;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getActivate_status() {
            return activate_status;
        }

        public void setActivate_status(String activate_status) {
            this.activate_status = activate_status;
        }

        public String getActivate_body() {
            return activate_body;
        }

        public void setActivate_body(String activate_body) {
            this.activate_body = activate_body;
        }


        /**
         * Every entry is kept as a String rather than a boolean, so callers compare the text
         * themselves. This class neither checks nor converts the values.
         */
        public static class PermissionBean {

            private String member;
            private String spec;
            private String institution;
            private String ttxd;
            private String holter;
            private String ecg;
            private String monitor;
            @SerializedName("6mwt")
            private String _$6mwt;

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getMember() {
                return member;
            }

            public void setMember(String member) {
                this.member = member;
            }

            public String getInstitution() {
                return institution;
            }

            public void setInstitution(String institution) {
                this.institution = institution;
            }

            public String getTtxd() {
                return ttxd;
            }

            public void setTtxd(String ttxd) {
                this.ttxd = ttxd;
            }

            public String getHolter() {
                return holter;
            }

            public void setHolter(String holter) {
                this.holter = holter;
            }

            public String getEcg() {
                return ecg;
            }

            public void setEcg(String ecg) {
                this.ecg = ecg;
            }

            public String getMonitor() {
                return monitor;
            }

            public void setMonitor(String monitor) {
                this.monitor = monitor;
            }

            public String get_$6mwt() {
                return _$6mwt;
            }

            public void set_$6mwt(String _$6mwt) {
                this._$6mwt = _$6mwt;
            }

            /**
             * Quotes each value, so a null field prints as 'null' in quotes, e.g. member='null'.
             * That looks the same as a field holding the text null.
             */
            @Override
            public String toString() {
                return "PermissionBean{" +
                        "member='" + member + '\'' +
                        ", spec='" + spec + '\'' +
                        ", institution='" + institution + '\'' +
                        ", ttxd='" + ttxd + '\'' +
                        ", holter='" + holter + '\'' +
                        ", ecg='" + ecg + '\'' +
                        ", monitor='" + monitor + '\'' +
                        ", _$6mwt='" + _$6mwt + '\'' +
                        '}';
            }
        }

        /**
         * Prints all thirteen DatasBean fields in declaration order. permission is left unquoted
         * because it is an object whose own toString() runs here.
         */
        @Override
        public String toString() {
            return "DatasBean{" +
                    "mac_addr='" + mac_addr + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", action='" + action + '\'' +
                    ", sn='" + sn + '\'' +
                    ", sn_pack='" + sn_pack + '\'' +
                    ", sn_belt='" + sn_belt + '\'' +
                    ", device_code='" + device_code + '\'' +
                    ", permission=" + permission +
                    ", brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", activate_status='" + activate_status + '\'' +
                    ", activate_body='" + activate_body + '\'' +
                    '}';
        }
    }
}
