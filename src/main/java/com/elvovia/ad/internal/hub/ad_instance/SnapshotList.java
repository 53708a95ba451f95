package com.elvovia.ad.internal.hub.ad_instance;

import java.util.ArrayList;
import java.util.List;

// A list that is walked through a copy, so that an entry may be added or removed while it is walked.
public final class SnapshotList<T> {
    private final List<T> items = new ArrayList<>();

    public synchronized void add(T item) {
        this.items.add(item);
    }

    public synchronized void remove(T item) {
        this.items.remove(item);
    }

    public synchronized List<T> snapshot() {
        return new ArrayList<>(this.items);
    }
}
