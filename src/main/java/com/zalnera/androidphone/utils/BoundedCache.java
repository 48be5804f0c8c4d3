/*
 * List in insertion order, cut from the front to the capacity after every add and capacity change.
 * Every access goes through the object's lock, so reads and writes from different threads do not
 * interleave.
 */
package com.zalnera.androidphone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list (oldest first) that drops its oldest entries once it holds more than the
 * capacity. A capacity of 0 or less means no limit. Safe to use from several threads.
 */
public class BoundedCache<T> {

    private final ArrayList<T> items = new ArrayList<T>();
    /**
     * Not final, because setCapacity may change it later.
     */
    private int capacity;

    public BoundedCache() {
        this(0);
    }

    public BoundedCache(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.add(item);
        trim();
    }

    /**
     * A bad index throws IndexOutOfBoundsException, as ArrayList does.
     */
    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }

    /**
     * A snapshot copy; later changes to the cache do not show in it.
     */
    public synchronized List<T> getAll() {
        // Only the list is copied, so the elements themselves are still shared with the cache.
        return new ArrayList<T>(items);
    }

    /**
     * Removes the entries from start (inclusive) to end (exclusive); the range is clamped to the
     * current size.
     */
    public synchronized void removeRange(int start, int end) {
        // For example, size 5 with removeRange(-2, 10) gives from 0 to 5 and clears everything.
        // start >= end removes nothing.
        int from = Math.max(0, start);
        int to = Math.min(items.size(), end);
        if (from < to) {
            items.subList(from, to).clear();
        }
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized int getCapacity() {
        return capacity;
    }

    /**
     * A smaller capacity trims the oldest entries straight away.
     */
    public synchronized void setCapacity(int capacity) {
        // Setting 0 or less stops further trimming but does not bring back entries already
        // dropped.
        this.capacity = capacity;
        trim();
    }

    public int getMaxSize() {
        return getCapacity();
    }

    public void setMaxSize(int maxSize) {
        setCapacity(maxSize);
    }

    private void trim() {
        if (capacity > 0 && items.size() > capacity) {
            // Drops the surplus from the oldest end. For example, capacity 3 with [a,b,c] and
            // add(d) gives size 4, so one entry is cleared, leaving [b,c,d].
            items.subList(0, items.size() - capacity).clear();
        }
    }
}
