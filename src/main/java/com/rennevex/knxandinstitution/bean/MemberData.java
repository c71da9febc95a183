/*
 * Five member fields, all strings, with plain getters and setters. The class has no code or msg of
 * its own.
 */
package com.rennevex.knxandinstitution.bean;

/**
 * 按账号查询受检人时返回的 datas
 */
public class MemberData {
    private String member_id;
    private String name;
    private String sex;
    /**
     * birthday is a String here but an int in Has_Bean's ListBean, so moving a value between them
     * needs a conversion.
     */
    private String birthday;
    private String username;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
