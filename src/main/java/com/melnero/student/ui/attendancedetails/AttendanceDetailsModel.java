/*
 * Holds one row of the attendance list: the constructor takes all six values and the getters
 * return them unchanged, with no validation, so the caller decides which type each row gets.
 */
package com.melnero.student.ui.attendancedetails;

/**
 * One attendance row. type 1 is a header row, 2 hides the attendance text, anything else is a plain row.
 */
public class AttendanceDetailsModel {

    private int type;
    private String date_text;
    private String faculty;
    private String department;
    /**
     * Free text from the caller; AttendanceTest expects ABSENT here on the third row of its March
     * 2025 search.
     */
    private String attendance_text;
    private String ptime;

    public AttendanceDetailsModel(int type, String date_text, String faculty, String department, String attendance_text, String ptime) {
        this.type = type;
        this.date_text = date_text;
        this.faculty = faculty;
        this.department = department;
        this.attendance_text = attendance_text;
        this.ptime = ptime;
    }

    public int getType() {
        return type;
    }

    public String getDate_text() {
        return date_text;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getDepartment() {
        return department;
    }

    public String getAttendance_text() {
        return attendance_text;
    }

    public String getPtime() {
        return ptime;
    }
}
