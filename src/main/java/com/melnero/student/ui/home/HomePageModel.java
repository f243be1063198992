package com.melnero.student.ui.home;

/**
 * One home tile: its title, which HomePageAdapter matches to navigate, and its icon.
 */
public class HomePageModel {

    private String title;
    private int icon;

    public HomePageModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
