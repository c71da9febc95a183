/*
 * Wraps a single register string and has two constructors, a no-arg one and one that sets the
 * value. GetRegister holds an instance of this class as its datas field.
 */
package com.rennevex.knxandinstitution.bean;

public class GetDatas {

    private String register;

    @Override
    public String toString() {
        return "GetDatas{" +
                "register='" + register + '\'' +
                '}';
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public GetDatas() {
    }

    public GetDatas(String register) {

        this.register = register;
    }
}
