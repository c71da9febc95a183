// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.bean.TokenData (vendor jar, not
// served): the user's token with the payment service.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenData implements Parcelable {
    public String appUserId;
    public String imToken;
    public String authToken;

    public TokenData() {
    }

    protected TokenData(Parcel in) {
        appUserId = in.readString();
        imToken = in.readString();
        authToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appUserId);
        dest.writeString(imToken);
        dest.writeString(authToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenData> CREATOR = new Creator<TokenData>() {
        @Override
        public TokenData createFromParcel(Parcel in) {
            return new TokenData(in);
        }

        @Override
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };
}
