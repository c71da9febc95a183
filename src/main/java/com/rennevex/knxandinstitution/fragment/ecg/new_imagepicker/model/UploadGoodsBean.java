package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model;

import java.io.Serializable;

/**
 * One picture of a note's grid: a URL on the server (isNet) or a local file path.
 */
public class UploadGoodsBean implements Serializable {
    private String url;
    private boolean isNet;

    public UploadGoodsBean(String url, boolean isNet) {
        this.url = url;
        this.isNet = isNet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsNet() {
        return isNet;
    }

    public void setIsNet(boolean isNet) {
        this.isNet = isNet;
    }

    @Override
    public String toString() {
        return url;
    }
}
