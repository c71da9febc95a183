/*
 * Carries a list of HistoryBeanDatas records. Because it is Serializable, the whole list
 * serializes only if every element's fields, including the HistoryBeanContent items, are
 * serializable too.
 */
package com.rennevex.knxandinstitution.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBean implements Serializable {

    private ArrayList<HistoryBeanDatas> datas;

    public ArrayList<HistoryBeanDatas> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HistoryBeanDatas> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "datas=" + datas +
                '}';
    }
}
