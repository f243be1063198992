package com.melnero.student.ui.feespayment;

import com.melnero.student.ui.attendancedetails.AttendanceDetailsModel;

import java.util.List;

/**
 * One fee card. fees_payment_btn holds the total amount shown on the pay button, and the adapter
 * adds the rupee sign. fees_payment_id holds the payment URL. The list holds the breakdown rows,
 * with a heading row first.
 */
public class FeesPaymentModel {

    private String fees_title;
    private String fees_name;
    private String fees_in_word;
    private String fees_payment_btn;
    private String fees_payment_id;
    private List<AttendanceDetailsModel> attendanceDetailsModelList;

    /**
     * The argument order follows the fragment's calls: section label, fee title, amount in words,
     * total, payment URL, rows. The row list is stored by reference.
     */
    public FeesPaymentModel(String fees_title, String fees_name, String fees_in_word, String fees_payment_btn, String fees_payment_id, List<AttendanceDetailsModel> attendanceDetailsModelList) {
        this.fees_title = fees_title;
        this.fees_name = fees_name;
        this.fees_in_word = fees_in_word;
        this.fees_payment_btn = fees_payment_btn;
        this.fees_payment_id = fees_payment_id;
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

    public String getFees_payment_btn() {
        return fees_payment_btn;
    }

    public void setFees_payment_btn(String fees_payment_btn) {
        this.fees_payment_btn = fees_payment_btn;
    }

    public String getFees_payment_id() {
        return fees_payment_id;
    }

    public void setFees_payment_id(String fees_payment_id) {
        this.fees_payment_id = fees_payment_id;
    }

    public List<AttendanceDetailsModel> getAttendanceDetailsModelList() {
        return attendanceDetailsModelList;
    }

    public void setAttendanceDetailsModelList(List<AttendanceDetailsModel> attendanceDetailsModelList) {
        this.attendanceDetailsModelList = attendanceDetailsModelList;
    }
}
