/*
 * Holds one appointment time slot as seven strings: schedule id, start time, service type, day of
 * week, date, appointment id and a flag. Callers fill it through one of the argument constructors
 * or through the setters, and read it back through the matching getters. No value is checked or
 * parsed, so dates and times stay in whatever text form they were given.
 */
package com.rennevex.knxandinstitution.bean;

public class MakeAnAppointmentTime {

    private String schedule_id;
    private String start_time;
    private String service_type;
    private String day_of_week;
    private String date;
    private String appoint_id;
    /**
     * Set only by the seven-argument constructor or by setFlag; the six-argument constructor
     * leaves it null, and toString never prints it.
     */
    private String flag;
    public MakeAnAppointmentTime() {
    }

    public MakeAnAppointmentTime(String schedule_id, String start_time, String service_type, String day_of_week, String date, String appoint_id, String flag) {
        this.schedule_id = schedule_id;
        this.start_time = start_time;
        this.service_type = service_type;
        this.day_of_week = day_of_week;
        this.date = date;
        this.appoint_id = appoint_id;
        this.flag = flag;
    }

    /**
     * Same as the full constructor but without the flag, so getFlag returns null until setFlag is
     * called.
     */
    public MakeAnAppointmentTime(String schedule_id, String start_time, String service_type, String day_of_week, String date, String appoint_id) {
        this.schedule_id = schedule_id;
        this.start_time = start_time;
        this.service_type = service_type;
        this.day_of_week = day_of_week;
        this.date = date;
        this.appoint_id = appoint_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getDay_of_week() {
        return day_of_week;
    }

    public void setDay_of_week(String day_of_week) {
        this.day_of_week = day_of_week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    @Override
    public String toString() {
        // Prints every field except flag, so two slots that differ only in their flag print the
        // same text.
        return "MakeAnAppointmentTime{" +
                "schedule_id='" + schedule_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", service_type='" + service_type + '\'' +
                ", day_of_week='" + day_of_week + '\'' +
                ", date='" + date + '\'' +
                ", appoint_id='" + appoint_id + '\'' +
                '}';
    }
}
