/*
 * Holds a device licence list bound from JSON by Gson: a DeviceLicence wraps a list of DeviceBean
 * entries. Each entry has a MAC, a serial, an ECG-data permission and a nested FunctionBean of
 * feature flags. The toString methods print the whole tree for logging.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceLicence {
    private List<DeviceBean> device;

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "DeviceLicence{" +
                "device=" + device +
                '}';
    }

    /**
     * Static nesting lets Gson create instances without an enclosing DeviceLicence.
     */
    public static class DeviceBean {
        /**
         * Like every flag in these classes, it is kept as a String, so the JSON value is stored as
         * text without conversion to boolean.
         */
        private String allow_ecg_data;
        private String mac;
        private String sn;
        private FunctionBean function;

        public String getAllow_ecg_data() {
            return allow_ecg_data;
        }

        public void setAllow_ecg_data(String allow_ecg_data) {
            this.allow_ecg_data = allow_ecg_data;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public FunctionBean getFunction() {
            return function;
        }

        public void setFunction(FunctionBean function) {
            this.function = function;
        }

        /**
         * Embeds FunctionBean.toString; a missing function prints as "null".
         */
        @Override
        public String toString() {
            return "DeviceBean{" +
                    "mac='" + mac + '\'' +
                    ", sn='" + sn + '\'' +
                    ", allow_ecg_data='" + allow_ecg_data + '\'' +
                    ", function=" + function +
                    '}';
        }

        public static class FunctionBean {
            private String holter;
            private String ecg;
            private String monitor;
            /**
             * The JSON key "6mwt" starts with a digit and cannot be a Java identifier, so this
             * annotation binds it to the field.
             */
            @SerializedName("6mwt")
            private String _$6mwt;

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

            @Override
            public String toString() {
                return "FunctionBean{" +
                        "holter='" + holter + '\'' +
                        ", ecg='" + ecg + '\'' +
                        ", monitor='" + monitor + '\'' +
                        ", _$6mwt='" + _$6mwt + '\'' +
                        '}';
            }
        }
    }
}
