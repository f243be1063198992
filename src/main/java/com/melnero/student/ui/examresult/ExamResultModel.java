/*
 * Holds one exam result as six strings fixed at construction and returned by getters; marks are
 * kept as text and nothing here compares them.
 */
package com.melnero.student.ui.examresult;

/**
 * One exam result. result_status "FAIL" shows the fail badge.
 */
public class ExamResultModel {

    private String exam_name;
    private String exam_date;
    private String full_marks;
    private String pass_marks;
    private String marks_obtained;
    /**
     * ExamTest expects the first result to show the pass badge and the second the fail badge, each
     * with the other badge hidden.
     */
    private String result_status;

    public ExamResultModel(String exam_name, String exam_date, String full_marks, String pass_marks, String marks_obtained, String result_status) {
        this.exam_name = exam_name;
        this.exam_date = exam_date;
        this.full_marks = full_marks;
        this.pass_marks = pass_marks;
        this.marks_obtained = marks_obtained;
        this.result_status = result_status;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getExam_date() {
        return exam_date;
    }

    public String getFull_marks() {
        return full_marks;
    }

    public String getPass_marks() {
        return pass_marks;
    }

    public String getMarks_obtained() {
        return marks_obtained;
    }

    public String getResult_status() {
        return result_status;
    }
}
