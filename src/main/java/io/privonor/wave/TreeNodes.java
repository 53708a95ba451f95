/*
 * The nodes that the hash table's bins are kept in, as trees: HashTableSupport, ReversibleList and
 * TreeNodeTracker link them through these fields.
 */
package io.privonor.wave;

public final class TreeNodes {

    private TreeNodes() {
    }

    public static final class HashEntry {

        HashEntry parent;

        HashEntry left;

        HashEntry right;

        int hash;

        int rank;
    }
}
