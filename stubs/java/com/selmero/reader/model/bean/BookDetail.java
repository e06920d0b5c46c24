// Stands in for the reader app (the host): the book a share or detail page is about.
package com.selmero.reader.model.bean;

public class BookDetail {
    private String id;
    private String name;
    private String version;
    private String bookType;
    private String coverUrl;
    private String authors;
    private String summary;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getBookType() { return bookType; }
    public void setBookType(String bookType) { this.bookType = bookType; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getAuthors() { return authors; }
    public void setAuthors(String authors) { this.authors = authors; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
