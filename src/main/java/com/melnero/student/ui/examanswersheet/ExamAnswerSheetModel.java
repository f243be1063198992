/*
 * Holds one exam answer sheet as six strings passed to the constructor and returned unchanged by
 * the getters, so marks and counts stay text and are never parsed here.
 */
package com.melnero.student.ui.examanswersheet;

/**
 * One answer sheet. view_answer is the sheet's path, opened by the view button.
 */
public class ExamAnswerSheetModel {

    private String exam_name;
    private String duration;
    private String full_marks;
    private String pass_marks;
    /**
     * Kept as text; ExamTest expects 8 to be shown for the first sheet.
     */
    private String total_question;
    /**
     * ExamTest expects pressing the first sheet's button to ask for confirmation before any
     * browser opens.
     */
    private String view_answer;

    public ExamAnswerSheetModel(String exam_name, String duration, String full_marks, String pass_marks, String total_question, String view_answer) {
        this.exam_name = exam_name;
        this.duration = duration;
        this.full_marks = full_marks;
        this.pass_marks = pass_marks;
        this.total_question = total_question;
        this.view_answer = view_answer;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getDuration() {
        return duration;
    }

    public String getFull_marks() {
        return full_marks;
    }

    public String getPass_marks() {
        return pass_marks;
    }

    public String getTotal_question() {
        return total_question;
    }

    public String getView_answer() {
        return view_answer;
    }
}
