package com.rennevex.knxandinstitution.pictureTools;

/***
 * callback receiving the absolute path of the generated picture
 */
public interface GetPicturePath {
    /**
     * Receives an absolute PNG path. The call comes either at once, for an existing picture, or
     * later on the handler thread after saving.
     */
    public void getPicturePath(String path);
}
