package com.rennevex.knxandinstitution.fragment.ecg.new_imagepicker.model;

import java.io.Serializable;

/**
 * One picture of the picker: its file path (or URL for a picture already on the server), whether
 * it is ticked, and whether it came in with the screen (is_Intent) rather than from the picker.
 */
public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean isChecked;
    private boolean is_Intent;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isIs_Intent() {
        return is_Intent;
    }

    public void setIs_Intent(boolean is_Intent) {
        this.is_Intent = is_Intent;
    }
}
