/*
 * Holds the help-video reply: a status code, a message and a list of entries, each with five
 * string fields read and set only through getters and setters. Nothing here parses time or size,
 * so callers that show or compare them must convert the text first.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.List;

/**
 * The help-video list: each entry has a cover image URL, a title, the length in whole seconds as
 * text, the size in MB as text and the video URL.
 */
public class VideoBean {
    private int code;
    private String msg;
    /**
     * A list directly, unlike VIPBean, whose datas is an object wrapping a list and a total.
     */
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

    public static class DatasBean {
        private String img;
        private String title;
        /**
         * Whole seconds as text; a 90-second video holds "90", which a caller must parse before
         * showing it as 1:30.
         */
        private String time;
        private String size;
        private String video;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
