// Stands in for the Easemob red-packet SDK's com.easemob.redpacketsdk.bean.RedPacketInfo (vendor jar, not
// served): one red packet (a payment between users), with the fields the red-packet screens use.
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketInfo implements Parcelable {
    /** Row kind in the record lists: 0 header, 1 record, 2 loading footer (3 details footer). */
    public int itemType;
    public String fromNickName;
    public String fromAvatarUrl;
    public String toNickName;
    public String toAvatarUrl;
    public String toUserId;
    public String toGroupId;
    public int groupMemberCount;
    /** "rand" (random shares), "avg" (equal shares) or "member" (one chosen member). */
    public String groupMoneyType;
    public String redPacketAmount;
    public String redPacketGreeting;
    public String moneyMessage;
    public String myAmount;
    public String takenMoney;
    public String totalMoney;
    public int totalCount;
    public int takenCount;
    public int bestCount;
    public boolean isBest;
    /** 0 open, 1 all taken, -1 expired. */
    public int status;
    public String timeLength;
    public String date;

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        itemType = in.readInt();
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
        toNickName = in.readString();
        toAvatarUrl = in.readString();
        toUserId = in.readString();
        toGroupId = in.readString();
        groupMemberCount = in.readInt();
        groupMoneyType = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        moneyMessage = in.readString();
        myAmount = in.readString();
        takenMoney = in.readString();
        totalMoney = in.readString();
        totalCount = in.readInt();
        takenCount = in.readInt();
        bestCount = in.readInt();
        isBest = in.readByte() != 0;
        status = in.readInt();
        timeLength = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
        dest.writeString(toNickName);
        dest.writeString(toAvatarUrl);
        dest.writeString(toUserId);
        dest.writeString(toGroupId);
        dest.writeInt(groupMemberCount);
        dest.writeString(groupMoneyType);
        dest.writeString(redPacketAmount);
        dest.writeString(redPacketGreeting);
        dest.writeString(moneyMessage);
        dest.writeString(myAmount);
        dest.writeString(takenMoney);
        dest.writeString(totalMoney);
        dest.writeInt(totalCount);
        dest.writeInt(takenCount);
        dest.writeInt(bestCount);
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(timeLength);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };
}
