/*
 * Holds one fee card as a plain mutable bean: two heading texts, the amount in words and in
 * figures, a payment address and the breakdown rows. The fragment builds it from the server reply,
 * and the adapter reads it through the getters on each bind.
 */
package com.melnero.student.ui.feespayment;

import com.melnero.student.ui.attendancedetails.AttendanceDetailsModel;

import java.util.List;

/**
 * One fee card. total_fees is shown on the pay button, and the adapter adds the rupee sign. The
 * list holds the breakdown rows, with a heading row first.
 */
public class FeesPaymentModel {

    /**
     * The card heading, one of the fixed labels the fragment chooses; the server's own fees_title
     * goes into fees_name.
     */
    private String fees_title;
    private String fees_name;
    private String fees_in_word;
    /**
     * Kept as the server's text and never parsed as a number, so whatever format the server sends
     * is shown as is.
     */
    private String total_fees;
    /**
     * Turned into a Uri only when the user confirms payment in the adapter's dialog.
     */
    private String payment_url;
    private List<AttendanceDetailsModel> attendanceDetailsModelList;

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up through this
     * model.
     */
    public FeesPaymentModel(String fees_title, String fees_name, String fees_in_word, String total_fees, String payment_url, List<AttendanceDetailsModel> attendanceDetailsModelList) {
        this.fees_title = fees_title;
        this.fees_name = fees_name;
        this.fees_in_word = fees_in_word;
        this.total_fees = total_fees;
        this.payment_url = payment_url;
        this.attendanceDetailsModelList = attendanceDetailsModelList;
    }

    public String getFees_title() {
        return fees_title;
    }

    public void setFees_title(String fees_title) {
        this.fees_title = fees_title;
    }

    public String getFees_name() {
        return fees_name;
    }

    public void setFees_name(String fees_name) {
        this.fees_name = fees_name;
    }

    public String getFees_in_word() {
        return fees_in_word;
    }

    public void setFees_in_word(String fees_in_word) {
        this.fees_in_word = fees_in_word;
    }

    public String getTotal_fees() {
        return total_fees;
    }

    public void setTotal_fees(String total_fees) {
        this.total_fees = total_fees;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    public List<AttendanceDetailsModel> getAttendanceDetailsModelList() {
        return attendanceDetailsModelList;
    }

    public void setAttendanceDetailsModelList(List<AttendanceDetailsModel> attendanceDetailsModelList) {
        this.attendanceDetailsModelList = attendanceDetailsModelList;
    }
}
