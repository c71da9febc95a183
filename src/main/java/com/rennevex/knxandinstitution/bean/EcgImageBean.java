/*
 * Code and msg envelope whose datas wraps a single string, image_name, with nothing derived or
 * checked.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * Reply of ecg_img: the path or URL of an ECG's diagnosis image.
 */
public class EcgImageBean {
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
     * Mirrors the reply's datas object, so the name is read as getDatas().getImage_name(). That
     * call throws NullPointerException when datas was absent.
     */
    public static class DatasBean {
        private String image_name;

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }
    }
}
