// Stands in for the reader app (the host): the body of a paged request, {"current","size","model"}.
package com.selmero.reader.model.bean;

public class PageParams<T> {
    private int size;
    private int current;
    private T model;

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public T getModel() { return model; }
    public void setModel(T model) { this.model = model; }
}
