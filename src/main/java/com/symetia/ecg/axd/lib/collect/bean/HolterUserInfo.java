/*
 * Holds a user's name, sex code and birthday string, replacing rejected input with a default
 * rather than throwing, except that a null sex throws NullPointerException.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import com.symetia.ecg.axd.lib.collect.otherTools.Validator;

import java.io.Serializable;
import java.util.Random;

public class HolterUserInfo implements Serializable {

    //姓名
    private String userName;
    //性别
    private String sex; //取值为1或2
    //生日
    private String birthday;

    public HolterUserInfo() {
        // The suffix is 0 to 99 from an unseeded Random, so default names can differ between
        // instances.
        userName = "randomName" + new Random().nextInt(100);
        sex = "1";
        birthday = "2000-1-10";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        if (userName == null || userName.length() == 0 || userName.length() > 20) {
            // Random is seeded with the fixed 100000L, so every rejected name gets the same suffix
            // in 0 to 999.
            this.userName = "随机名字" + new Random(100000L).nextInt(1000);
        } else {
            this.userName = userName;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        if (sex.equalsIgnoreCase("1") || sex.equalsIgnoreCase("2")) {
            this.sex = sex;
        } else {
            this.sex = "1";
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        if (Validator.isValidDate(birthday)) {
            this.birthday = birthday;
        } else {
            this.birthday = "2000-1-10";
        }
    }

}
