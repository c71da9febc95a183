/*
 * Holds one GetDatas as datas. toString() nests that object's text, e.g.
 * GetRegister{datas=GetDatas{register='x'}}, or shows datas=null when it is unset.
 */
package com.rennevex.knxandinstitution.bean;

public class GetRegister {

    private GetDatas datas;

    @Override
    public String toString() {
        return "GetRegister{" +
                "datas=" + datas +
                '}';
    }

    public GetDatas getDatas() {
        return datas;
    }

    public void setDatas(GetDatas datas) {
        this.datas = datas;
    }

    public GetRegister() {
    }

    public GetRegister(GetDatas datas) {

        this.datas = datas;
    }
}
