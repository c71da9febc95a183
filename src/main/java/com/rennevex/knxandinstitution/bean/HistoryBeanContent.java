/*
 * Serializable name, value and unit triple. The empty constructor leaves all three fields null,
 * and the full constructor sets them in the order name, value, unit.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;

/**
 * One sign of a measurement record: its name (血压high, 血压low, 心率, ...) and value.
 */
public class HistoryBeanContent implements Serializable {
    private String name;
    private String value;
    private String unit;

    public HistoryBeanContent() {
    }

    public HistoryBeanContent(String name, String value, String unit) {
        this.name = name;
        // value is a String even for numeric signs, so a reading such as "120" must be parsed
        // before it is compared.
        this.value = value;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
