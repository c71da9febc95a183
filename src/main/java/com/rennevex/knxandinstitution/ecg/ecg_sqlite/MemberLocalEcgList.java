/*
 * Wraps an ArrayList of LocalEcgList entries in a LitePal DataSupport subclass and exposes it
 * through a plain getter and setter.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import com.rennevex.knxandinstitution.bean.LocalEcgList;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class MemberLocalEcgList extends DataSupport {

    private ArrayList<LocalEcgList> list;

    public ArrayList<LocalEcgList> getList() {
        return list;
    }

    public void setList(ArrayList<LocalEcgList> list) {
        this.list = list;
    }
}
