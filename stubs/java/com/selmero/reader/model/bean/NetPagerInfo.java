// Stands in for the reader app (the host): one page of a paged content-server answer.
package com.selmero.reader.model.bean;

import java.util.List;

public class NetPagerInfo<T> {
    private List<T> records;
    private int current;
    private int size;
    private int total;
    private int pages;

    public List<T> getRecords() { return records; }
    public void setRecords(List<T> records) { this.records = records; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPages() { return pages; }
    public void setPages(int pages) { this.pages = pages; }
}
