/*
 * Holds one college event as four strings set once in the constructor and returned by getters;
 * nothing is checked or converted.
 */
package com.melnero.student.ui.collegeevents;

/**
 * One college event. An empty event_url gives a row that cannot be opened.
 */
public class CollegeEventsModel {

    private String event_date;
    private String event_name;
    private String event_details;
    /**
     * CalendarTest expects the first year-wide event to open its file and the second to open
     * nothing.
     */
    private String event_url;

    public CollegeEventsModel(String event_date, String event_name, String event_details, String event_url) {
        this.event_date = event_date;
        this.event_name = event_name;
        this.event_details = event_details;
        this.event_url = event_url;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_details() {
        return event_details;
    }

    public String getEvent_url() {
        return event_url;
    }
}
