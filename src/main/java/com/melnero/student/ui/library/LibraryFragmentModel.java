/*
 * Holds one library record as eight strings fixed at construction; the getters return them exactly
 * as passed, so any prefix must already be in the strings handed in, since nothing here adds one.
 */
package com.melnero.student.ui.library;

/**
 * One library record. Every field but status already carries its ": " prefix.
 */
public class LibraryFragmentModel {

    private String book_name;
    private String subject;
    private String author;
    private String access_no;
    private String call_no;
    private String issue_date;
    private String return_date;
    /**
     * The only field without the prefix, so code that shows or compares it sees the bare value.
     */
    private String status;

    public LibraryFragmentModel(String book_name, String subject, String author, String access_no, String call_no, String issue_date, String return_date, String status) {
        this.book_name = book_name;
        this.subject = subject;
        this.author = author;
        this.access_no = access_no;
        this.call_no = call_no;
        this.issue_date = issue_date;
        this.return_date = return_date;
        this.status = status;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public String getAccess_no() {
        return access_no;
    }

    public String getCall_no() {
        return call_no;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getReturn_date() {
        return return_date;
    }

    public String getStatus() {
        return status;
    }
}
