/*
 * Holds one list of MakeAnAppointmentTime entries. The constructor and the setter keep the list
 * passed in rather than a copy, and toString prints it through ArrayList.toString.
 */
package com.rennevex.knxandinstitution.bean;

import java.util.ArrayList;

public class MakeAnAppointmentData {

    private ArrayList<MakeAnAppointmentTime> time;

    public MakeAnAppointmentData() {
    }

    public MakeAnAppointmentData(ArrayList<MakeAnAppointmentTime> time) {

        this.time = time;
    }

    public ArrayList<MakeAnAppointmentTime> getTime() {
        return time;
    }

    public void setTime(ArrayList<MakeAnAppointmentTime> time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "MakeAnAppointmentData{" +
                "time=" + time +
                '}';
    }
}
