// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.bean.RPUserBean (vendor jar, not
// served): a group member, as the member picker lists them.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RPUserBean implements Parcelable {
    public String userId;
    public String userNickname;
    public String userAvatar;
    /** The letters the list is sorted and grouped by ("$" for the everyone entry). */
    public String sortLetters;

    public RPUserBean() {
    }

    protected RPUserBean(Parcel in) {
        userId = in.readString();
        userNickname = in.readString();
        userAvatar = in.readString();
        sortLetters = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(userAvatar);
        dest.writeString(sortLetters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RPUserBean> CREATOR = new Creator<RPUserBean>() {
        @Override
        public RPUserBean createFromParcel(Parcel in) {
            return new RPUserBean(in);
        }

        @Override
        public RPUserBean[] newArray(int size) {
            return new RPUserBean[size];
        }
    };
}
