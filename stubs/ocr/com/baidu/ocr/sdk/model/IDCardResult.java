// Stands in for Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult (vendor SDK, not served); the
// stand-in service reads nothing, so no result is ever made.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private String name;
    private String gender;
    private String ethnic;
    private String idNumber;
    private String address;
    private String birthday;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }
}
