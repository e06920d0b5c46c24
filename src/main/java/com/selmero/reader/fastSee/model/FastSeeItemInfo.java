/*
 * Holds one item of a fast-see feed as deserialized by fastjson, with plain getters and setters
 * over the fields and two converters. Annotated fields carry their JSON keys explicitly; the
 * remaining fields rely on the library's accessor-based naming. toDetail and toShelf each copy a
 * subset of the book-level fields into a new BookDetail or ShelfBook. Later changes to this item
 * do not affect those objects, because the strings and numbers they receive are immutable. No
 * field is validated, so conversions pass through whatever the JSON supplied, including nulls.
 */
package com.selmero.reader.fastSee.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.model.bean.AuthorUser;
import com.selmero.reader.model.bean.BookDetail;

import java.util.List;

public class FastSeeItemInfo {
    @JSONField(name = "likes")
    private int likes;
    /**
     * The boxed Boolean stays null when the key is absent, so callers that unbox it must check
     * first. The int likes count defaults to 0 instead.
     */
    @JSONField(name="like")
    private Boolean like;
    @JSONField(name = "bookVersion")
    private String bookVersion;
    @JSONField(name = "bookAuthors")
    private String bookAuthors;
    @JSONField(name = "tabs")
    private List<TabsDTO> tabs;
    @JSONField(name = "summary")
    private String summary;
    @JSONField(name = "bookName")
    private String bookName;
    @JSONField(name = "speaker")
    private String speaker;
    @JSONField(name = "bookId")
    private String bookId;
    /**
     * The paragraph and index bounds come in start/end pairs. Nothing checks that start is not
     * after end, and a missing key leaves 0.
     */
    @JSONField(name = "endParagraph")
    private int endParagraph;
    @JSONField(name = "sortValue")
    private int sortValue;
    @JSONField(name = "startParagraph")
    private int startParagraph;
    @JSONField(name = "bookType")
    private String bookType;
    @JSONField(name = "chapterId")
    private String chapterId;
    @JSONField(name = "bookCoverUrl")
    private String bookCoverUrl;
    /**
     * Both converters use only bookCoverUrl, so coverUrl stays on this item alone.
     */
    @JSONField(name = "coverUrl")
    private String coverUrl;
    @JSONField(name = "endIndex")
    private int endIndex;
    @JSONField(name = "startIndex")
    private int startIndex;

    private int wordCount;
    /**
     * With the accessors isGratis() and setGratis, the bound property name is "gratis", and the
     * same pattern gives "joinShelf" for isJoinShelf.
     */
    private boolean isGratis;
    private int gratisChapter;
    private boolean isJoinShelf;
    private String bookDigest;
    private String bookReview;
    private String aiSummary;
    private String time;
    /**
     * This numeric id is separate from the String bookId, and neither converter copies it.
     */
    private long id;
    private String category;
    private AuthorUser author;
    private String aiIntro;

    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public Boolean getLike() { return like; }
    public void setLike(Boolean like) { this.like = like; }
    public String getBookVersion() { return bookVersion; }
    public void setBookVersion(String bookVersion) { this.bookVersion = bookVersion; }
    public String getBookAuthors() { return bookAuthors; }
    public void setBookAuthors(String bookAuthors) { this.bookAuthors = bookAuthors; }
    public List<TabsDTO> getTabs() { return tabs; }
    public void setTabs(List<TabsDTO> tabs) { this.tabs = tabs; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public String getSpeaker() { return speaker; }
    public void setSpeaker(String speaker) { this.speaker = speaker; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public int getEndParagraph() { return endParagraph; }
    public void setEndParagraph(int endParagraph) { this.endParagraph = endParagraph; }
    public int getSortValue() { return sortValue; }
    public void setSortValue(int sortValue) { this.sortValue = sortValue; }
    public int getStartParagraph() { return startParagraph; }
    public void setStartParagraph(int startParagraph) { this.startParagraph = startParagraph; }
    public String getBookType() { return bookType; }
    public void setBookType(String bookType) { this.bookType = bookType; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getBookCoverUrl() { return bookCoverUrl; }
    public void setBookCoverUrl(String bookCoverUrl) { this.bookCoverUrl = bookCoverUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public int getEndIndex() { return endIndex; }
    public void setEndIndex(int endIndex) { this.endIndex = endIndex; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getWordCount() { return wordCount; }
    public void setWordCount(int wordCount) { this.wordCount = wordCount; }
    public boolean isGratis() { return isGratis; }
    public void setGratis(boolean gratis) { isGratis = gratis; }
    public int getGratisChapter() { return gratisChapter; }
    public void setGratisChapter(int gratisChapter) { this.gratisChapter = gratisChapter; }
    public boolean isJoinShelf() { return isJoinShelf; }
    public void setJoinShelf(boolean joinShelf) { isJoinShelf = joinShelf; }
    public String getBookDigest() { return bookDigest; }
    public void setBookDigest(String bookDigest) { this.bookDigest = bookDigest; }
    public String getBookReview() { return bookReview; }
    public void setBookReview(String bookReview) { this.bookReview = bookReview; }
    public String getAiSummary() { return aiSummary; }
    public void setAiSummary(String aiSummary) { this.aiSummary = aiSummary; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public AuthorUser getAuthor() { return author; }
    public void setAuthor(AuthorUser author) { this.author = author; }
    public String getAiIntro() { return aiIntro; }
    public void setAiIntro(String aiIntro) { this.aiIntro = aiIntro; }

    /**
     * Copies seven book-level fields, with bookId becoming the detail id and bookCoverUrl the
     * cover. Chapter, range, like and AI fields are dropped. A null bookId reaches the detail as
     * null.
     */
    public BookDetail toDetail() {
        BookDetail detail = new BookDetail();
        detail.setId(bookId);
        detail.setName(bookName);
        detail.setVersion(bookVersion);
        detail.setBookType(bookType);
        detail.setCoverUrl(bookCoverUrl);
        detail.setAuthors(bookAuthors);
        detail.setSummary(summary);
        return detail;
    }

    /**
     * Builds a shelf entry from the book identity and the three unannotated fields wordCount,
     * isGratis and gratisChapter. Their primitive defaults (0 and false) are copied when the JSON
     * did not set them.
     */
    public ShelfBook toShelf() {
        ShelfBook shelfBook = new ShelfBook();
        // bookId is already a String, so this call takes String.valueOf(Object), which turns a
        // null id into the four-letter text "null" rather than null. This differs from toDetail.
        shelfBook.setBookId(String.valueOf(bookId));
        shelfBook.setBookVersion(bookVersion);
        shelfBook.setBookName(bookName);
        shelfBook.setBookCoverUrl(bookCoverUrl);
        shelfBook.setBookType(bookType);
        shelfBook.setWordCount(wordCount);
        shelfBook.setIsGratis(isGratis);
        shelfBook.setGratisChapter(gratisChapter);
        return shelfBook;
    }
}
