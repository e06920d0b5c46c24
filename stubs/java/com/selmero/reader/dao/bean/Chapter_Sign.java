// Stands in for the reader app (the host): a marked passage of a book (what the share dialog shares).
package com.selmero.reader.dao.bean;

public class Chapter_Sign {
    private String bookId;
    private String bookVersion;
    private String bookType;
    private int bookSource;
    private String content;
    private String chapterId;
    private int startParagraph;
    private int startIndex;
    private int endParagraph;
    private int endIndex;
    private long noteId;

    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getBookVersion() { return bookVersion; }
    public void setBookVersion(String bookVersion) { this.bookVersion = bookVersion; }
    public String getBookType() { return bookType; }
    public void setBookType(String bookType) { this.bookType = bookType; }
    public int getBookSource() { return bookSource; }
    public void setBookSource(int bookSource) { this.bookSource = bookSource; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public int getStartParagraph() { return startParagraph; }
    public void setStartParagraph(int startParagraph) { this.startParagraph = startParagraph; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getEndParagraph() { return endParagraph; }
    public void setEndParagraph(int endParagraph) { this.endParagraph = endParagraph; }
    public int getEndIndex() { return endIndex; }
    public void setEndIndex(int endIndex) { this.endIndex = endIndex; }
    public long getNoteId() { return noteId; }
    public void setNoteId(long noteId) { this.noteId = noteId; }
}
