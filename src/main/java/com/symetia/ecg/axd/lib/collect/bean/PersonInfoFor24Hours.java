/*
 * Plain holder of a name, age, sex, current and birth timestamps split into byte fields, and two
 * pacing strings; every setter stores its argument unchanged with no checks, and toString reports
 * all fields.
 */
package com.symetia.ecg.axd.lib.collect.bean;

public class PersonInfoFor24Hours {
    //姓名
    private String Name;
    //年龄
    private byte Age;
    //性别
    private byte Sex;
    //当前年份
    private byte Year;
    //当前月份
    private byte Month;
    //当前天
    private byte Day;
    //当前小时
    private byte Hour;
    //当前分钟
    private byte Minute;
    //当前秒
    private byte Second;
    //出生年份
    private byte BirthYear;
    //出生月份
    private byte BirthMonth;
    //出生天
    private byte BirthDay;
    //出生小时
    private byte BirthHour;
    //出生分钟
    private byte BirthMinute;
    //出生秒
    private byte BirthSecond;
    //起博灵敏度
    private String PacingPulse;
    //起博导联
    private String PacingPulseLead;

    public byte getBirthYear() {
        return BirthYear;
    }

    /**
     * A byte spans -128 to 127, so a four-digit year cannot be stored, and an int cast down wraps:
     * (byte) 200 becomes -56.
     */
    public void setBirthYear(byte birthYear) {
        BirthYear = birthYear;
    }

    public byte getBirthMonth() {
        return BirthMonth;
    }

    public void setBirthMonth(byte birthMonth) {
        BirthMonth = birthMonth;
    }

    public byte getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(byte birthDay) {
        BirthDay = birthDay;
    }

    public byte getBirthHour() {
        return BirthHour;
    }

    public void setBirthHour(byte birthHour) {
        BirthHour = birthHour;
    }

    public byte getBirthMinute() {
        return BirthMinute;
    }

    public void setBirthMinute(byte birthMinute) {
        BirthMinute = birthMinute;
    }

    public byte getBirthSecond() {
        return BirthSecond;
    }

    public void setBirthSecond(byte birthSecond) {
        BirthSecond = birthSecond;
    }

    public byte getAge() {
        return Age;
    }

    /**
     * Age fits only up to 127; larger values cast to byte wrap to negatives.
     */
    public void setAge(byte age) {
        Age = age;
    }

    public byte getSex() {
        return Sex;
    }

    /**
     * Accepts any byte, unlike HolterUserInfo.setSex, which limits sex to the strings "1" or "2".
     */
    public void setSex(byte sex) {
        Sex = sex;
    }

    public byte getYear() {
        return Year;
    }

    /**
     * Same byte limit as BirthYear: only values from -128 to 127, such as a two-digit year, can be
     * held.
     */
    public void setYear(byte year) {
        Year = year;
    }

    public byte getMonth() {
        return Month;
    }

    /**
     * Month, day, hour, minute and second values all fit in a byte, so these setters store them
     * without loss when they are within their usual ranges.
     */
    public void setMonth(byte month) {
        Month = month;
    }

    public byte getDay() {
        return Day;
    }

    public void setDay(byte day) {
        Day = day;
    }

    public byte getHour() {
        return Hour;
    }

    public void setHour(byte hour) {
        Hour = hour;
    }

    public byte getMinute() {
        return Minute;
    }

    public void setMinute(byte minute) {
        Minute = minute;
    }

    public byte getSecond() {
        return Second;
    }

    public void setSecond(byte second) {
        Second = second;
    }

    public String getName() {
        return Name;
    }

    /**
     * Name may be null; toString then prints Name='null'.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getPacingPulse() {
        return PacingPulse;
    }

    /**
     * Both pacing fields are free strings with no format check.
     */
    public void setPacingPulse(String pacingPulse) {
        PacingPulse = pacingPulse;
    }

    public String getPacingPulseLead() {
        return PacingPulseLead;
    }

    public void setPacingPulseLead(String pacingPulseLead) {
        PacingPulseLead = pacingPulseLead;
    }

    /**
     * Output order follows the concatenation below, not the field declaration order: BirthMinute
     * and BirthSecond appear after the two pacing fields.
     */
    @Override
    public String toString() {
        return "PersonInfoFor24Hours{" +
                "Name='" + Name + '\'' +
                ", Age=" + Age +
                ", Sex=" + Sex +
                ", Year=" + Year +
                ", Month=" + Month +
                ", Day=" + Day +
                ", Hour=" + Hour +
                ", Minute=" + Minute +
                ", Second=" + Second +
                ", BirthYear=" + BirthYear +
                ", BirthMonth=" + BirthMonth +
                ", BirthDay=" + BirthDay +
                ", BirthHour=" + BirthHour +
                ", PacingPulse='" + PacingPulse + '\'' +
                ", PacingPulseLead='" + PacingPulseLead + '\'' +
                ", BirthMinute=" + BirthMinute +
                ", BirthSecond=" + BirthSecond +
                '}';
    }
}
