/*
 * Wraps one Updatedatas under datas, and prints it nested inside its own toString.
 */
package com.rennevex.knxandinstitution.bean;

public class UpdateVo {

    @Override
    public String toString() {
        return "UpdateVo{" +
                "datas=" + datas +
                '}';
    }

    public Updatedatas getDatas() {
        return datas;
    }

    public void setDatas(Updatedatas datas) {
        this.datas = datas;
    }

    /**
     * Null when built with the no-argument constructor and until setDatas is called.
     */
    private Updatedatas datas;

    public UpdateVo() {
    }

    public UpdateVo(Updatedatas datas) {
        this.datas = datas;
    }

}
