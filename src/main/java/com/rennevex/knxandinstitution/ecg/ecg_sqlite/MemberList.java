/*
 * Keeps one cached person row, stored and queried through LitePal's DataSupport base, with the six
 * string fields of VIPBean's list entries minus hospital.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import org.litepal.crud.DataSupport;

/**
 * 受检人员列表的本地缓存（LitePal 表，每个字段一列），无网络时显示
 */
public class MemberList extends DataSupport {
    private String member_id;
    private String name;
    private String sex;
    private String phone;
    private String id_card;
    private String age;

    /**
     * LitePal builds rows by reflection when it reads them back, which needs this no-argument
     * constructor.
     */
    public MemberList() {
    }

    /**
     * Arguments run member_id, name, sex, phone, id_card, age, while VIPBean declares age before
     * phone; since all are strings, swapping them compiles and silently mixes the two values.
     */
    public MemberList(String member_id, String name, String sex, String phone, String id_card, String age) {
        this.member_id = member_id;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.id_card = id_card;
        this.age = age;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
