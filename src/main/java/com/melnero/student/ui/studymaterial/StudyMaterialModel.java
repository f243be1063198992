/*
 * Holds one study-material record as five mutable strings, which the adapter reads when binding a
 * row. The constructor and setters store values as given with no checks, so any field may be null.
 */
package com.melnero.student.ui.studymaterial;

public class StudyMaterialModel {
    private String semester;
    private String course_code;
    private String topic;
    private String submitted_by;
    private String view_url;

    /**
     * Argument order is semester, course code, topic, submitter, URL; the calls in the fragment
     * follow this order.
     */
    public StudyMaterialModel(String semester, String course_code, String topic, String submitted_by, String view_url) {
        this.semester = semester;
        this.course_code = course_code;
        this.topic = topic;
        this.submitted_by = submitted_by;
        this.view_url = view_url;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSubmitted_by() {
        return submitted_by;
    }

    public void setSubmitted_by(String submitted_by) {
        this.submitted_by = submitted_by;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }
}
