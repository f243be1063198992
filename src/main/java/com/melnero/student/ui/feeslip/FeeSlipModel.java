/*
 * Holds one fee slip as eight strings set once by the constructor and read back by getters, with
 * no checks, so blank or null values pass straight through to the list.
 */
package com.melnero.student.ui.feeslip;

/**
 * One fee slip row. print_slip is the slip's path; a blank date_time disables printing.
 */
public class FeeSlipModel {

    private String session;
    private String roll_no;
    private String semester;
    /**
     * FeesTest expects the dated first slip's print button to ask for confirmation first and the
     * undated second slip's button to be disabled.
     */
    private String print_slip;
    private String transaction;
    private String date_time;
    private String duration;
    /**
     * Shown as given; FeesTest reads Rs. 4500 for the first slip.
     */
    private String fees_amount;

    public FeeSlipModel(String session, String roll_no, String semester, String print_slip, String transaction, String date_time, String duration, String fees_amount) {
        this.session = session;
        this.roll_no = roll_no;
        this.semester = semester;
        this.print_slip = print_slip;
        this.transaction = transaction;
        this.date_time = date_time;
        this.duration = duration;
        this.fees_amount = fees_amount;
    }

    public String getSession() {
        return session;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getSemester() {
        return semester;
    }

    public String getPrint_slip() {
        return print_slip;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDuration() {
        return duration;
    }

    public String getFees_amount() {
        return fees_amount;
    }
}
