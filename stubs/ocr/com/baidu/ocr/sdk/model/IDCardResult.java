// Stands in for Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult (vendor SDK, not served); the
// stand-in service reads nothing, so no result is ever made.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word idNumber;
    private Word address;
    private Word birthday;

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getBirthday() {
        return birthday;
    }
}
