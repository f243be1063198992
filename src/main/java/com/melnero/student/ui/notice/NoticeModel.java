/*
 * Holds one notice row for NoticeAdapter: display text, attachment link, a faculty marker and a
 * "new" badge flag. The constructor takes faculty before showImage, so callers pass (text, link,
 * faculty, flag).
 */
package com.melnero.student.ui.notice;

public class NoticeModel {

    private String notice_text;
    private String notice_url;
    /**
     * 0 hides the "new" badge; any other value shows it.
     */
    private int showImage;
    /**
     * "0" means no faculty name, and links are then opened under a fixed site address instead of
     * the session base URL.
     */
    private String faculty;


    public NoticeModel(String notice_text, String notice_url, String faculty, int showImage){
        this.notice_text = notice_text;
        this.notice_url = notice_url;
        this.showImage = showImage;
        this.faculty = faculty;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public int getShowImage() {
        return showImage;
    }

    public void setShowImage(int showImage) {
        this.showImage = showImage;
    }

    public String getFaculty() {return faculty;}

    public void setFaculty(String faculty){
        this.faculty = faculty;
    }
}
