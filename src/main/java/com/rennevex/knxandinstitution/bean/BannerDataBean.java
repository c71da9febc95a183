/*
 * Holds a status code, a message and a list of title and url pairs, with plain getters and setters
 * and no logic.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * Reply of community/icon: the addresses of the guide and help pages.
 */
public class BannerDataBean {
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
     * One entry of datas: a display title and an address, both kept as received strings.
     */
    public static class DatasBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
