/*
 * Holds one holiday as three strings set in the constructor and returned unchanged by the getters.
 */
package com.melnero.student.ui.holiday;

/**
 * One holiday row.
 */
public class HolidayModel {

    /**
     * CalendarTest reads it on screen as Date: 2025-01-26 for the January 2025 search.
     */
    private String holiday_date;
    private String holiday_name;
    private String holiday_details;

    public HolidayModel(String holiday_date, String holiday_name, String holiday_details) {
        this.holiday_date = holiday_date;
        this.holiday_name = holiday_name;
        this.holiday_details = holiday_details;
    }

    public String getHoliday_date() {
        return holiday_date;
    }

    public String getHoliday_name() {
        return holiday_name;
    }

    public String getHoliday_details() {
        return holiday_details;
    }
}
