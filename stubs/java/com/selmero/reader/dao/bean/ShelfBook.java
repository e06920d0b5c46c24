// Stands in for the reader app (the host): one book on its bookshelf.
package com.selmero.reader.dao.bean;

public class ShelfBook {
    private String bookId;
    private String bookVersion;
    private String bookName;
    private String bookCoverUrl;
    private String bookType;
    private int wordCount;
    private boolean isGratis;
    private int gratisChapter;

    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getBookVersion() { return bookVersion; }
    public void setBookVersion(String bookVersion) { this.bookVersion = bookVersion; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public String getBookCoverUrl() { return bookCoverUrl; }
    public void setBookCoverUrl(String bookCoverUrl) { this.bookCoverUrl = bookCoverUrl; }
    public String getBookType() { return bookType; }
    public void setBookType(String bookType) { this.bookType = bookType; }
    public int getWordCount() { return wordCount; }
    public void setWordCount(int wordCount) { this.wordCount = wordCount; }
    public boolean getIsGratis() { return isGratis; }
    public void setIsGratis(boolean isGratis) { this.isGratis = isGratis; }
    public int getGratisChapter() { return gratisChapter; }
    public void setGratisChapter(int gratisChapter) { this.gratisChapter = gratisChapter; }
}
