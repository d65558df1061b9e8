/*
 * Holds a book's details as plain strings. Each setter stores its argument unchanged, with no
 * checks, so a null stays null and nothing is trimmed or parsed.
 */
package com.sylarex.newthinker.been;

/**
 * The book of a Lrts audio-book entity: announcer, author, description, name, cover, plays,
 * sections and type.
 */
public class LrtsBookInfor {
    private String bookAnnouncer;
    private String bookAuthor;
    private String bookDesription;
    private String bookName;
    private String bookPhoto;
    /**
     * Play count and section count are kept as the text passed in; nothing here converts them to
     * numbers, so callers must parse them themselves.
     */
    private String bookPlay;
    private String bookSections;
    private String bookType;

    public void setBookAnnouncer(String bookAnnouncer) {
        this.bookAnnouncer = bookAnnouncer;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookDesription() {
        return bookDesription;
    }

    public void setBookDesription(String bookDesription) {
        this.bookDesription = bookDesription;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Returns the stored reference as set, or null if setBookPhoto was never called.
     */
    public String getBookPhoto() {
        return bookPhoto;
    }

    public void setBookPhoto(String bookPhoto) {
        this.bookPhoto = bookPhoto;
    }

    public void setBookPlay(String bookPlay) {
        this.bookPlay = bookPlay;
    }

    public void setBookSections(String bookSections) {
        this.bookSections = bookSections;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
}
