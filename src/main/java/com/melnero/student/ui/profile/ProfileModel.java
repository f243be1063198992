package com.melnero.student.ui.profile;

/**
 * One profile row. name "--" marks head as a section header.
 */
public class ProfileModel {

    private String head;
    private String name;

    public ProfileModel(String head, String name) {
        this.head = head;
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }
}
