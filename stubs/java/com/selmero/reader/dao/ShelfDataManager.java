// Stands in for the reader app (the host): its bookshelf, kept as a list in memory.
package com.selmero.reader.dao;

import com.selmero.reader.dao.bean.ShelfBook;

import java.util.ArrayList;
import java.util.List;

public class ShelfDataManager {
    private static final ShelfDataManager INSTANCE = new ShelfDataManager();
    private final List<ShelfBook> shelf = new ArrayList<>();

    public static ShelfDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addShelf(ShelfBook book) {
        shelf.add(book);
    }

    /** The books added so far, in order. */
    public synchronized List<ShelfBook> getShelf() {
        return new ArrayList<>(shelf);
    }
}
