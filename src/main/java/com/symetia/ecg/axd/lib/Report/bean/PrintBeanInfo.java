package com.symetia.ecg.axd.lib.Report.bean;

/**
 * The SDK's report data: the app's printTools.PrintBeanInfo, plus the fields only the SDK's report
 * pictures print (organisation, QTcd, RV5+SV1 and RV5/SV1). Values are ready-to-print Strings.
 */
public class PrintBeanInfo extends com.rennevex.knxandinstitution.printTools.PrintBeanInfo {
    private String OrganizationName;
    private String QTcd;
    private String RV5andSV1;
    private String RV5orSV1;

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getQTcd() {
        return QTcd;
    }

    public void setQTcd(String QTcd) {
        this.QTcd = QTcd;
    }

    public String getRV5andSV1() {
        return RV5andSV1;
    }

    public void setRV5andSV1(String RV5andSV1) {
        this.RV5andSV1 = RV5andSV1;
    }

    public String getRV5orSV1() {
        return RV5orSV1;
    }

    public void setRV5orSV1(String RV5orSV1) {
        this.RV5orSV1 = RV5orSV1;
    }
}
