/*
 * Builds a balanced binary tree from nodes inserted one by one, using each node's parent field as
 * the link of a stack whose top is head. setCapacity must be called with the final node count
 * before the first insertNode, and getRoot only after the last one.
 */
package io.privonor.wave

import io.privonor.wave.TreeNodes.HashEntry

internal class TreeNodeTracker {

    private var head: HashEntry? = null
    private var bufferCount: Int = 0
    private var pendingMerges: Int = 0
    private var insertionsUntilFlush: Int = 0

    /**
     * Throws if nothing was inserted; the check fails unless the stack has collapsed into a single
     * tree.
     */
    fun getRoot(): HashEntry = head!!.also { check(it.parent == null) }

    fun setCapacity(minimumElements: Int) {
        val mostSignificantBit = Integer.highestOneBit(minimumElements)
        // For 5 elements, highestOneBit gives 4 and the full tree has 7 slots, so 2 leaf slots are
        // left empty.
        val fullTreeSize = mostSignificantBit * 2 - 1
        bufferCount = fullTreeSize - minimumElements

        pendingMerges = 0
        head = null
        insertionsUntilFlush = 0
    }

    fun insertNode(node: HashEntry) {
        node.right = null
        node.parent = null
        node.left = null
        node.rank = 1

        // A skipped leaf takes an even slot and advances the counter without adding a node.
        if ((insertionsUntilFlush and 1) == 0 && bufferCount > 0) {
            insertionsUntilFlush++
            bufferCount--
            pendingMerges++
        }
        val headValue = head
        node.parent = headValue
        head = node

        insertionsUntilFlush++
        if ((insertionsUntilFlush and 1) == 0 && bufferCount > 0) {
            insertionsUntilFlush++
            bufferCount--
            pendingMerges++
        }

        var mask = 4
        // When the counter ends in binary 11, 111 and so on, the top subtrees are joined. With no
        // skipped leaf, the second node takes the other two as children; with one skipped leaf, it
        // takes only the top node as its right child; with two there is nothing to join.
        while ((insertionsUntilFlush and (mask - 1)) == (mask - 1)) {
            when (pendingMerges) {
                0 -> {
                    val b = head!!
                    val c = b.parent!!
                    val a = c.parent!!
                    c.parent = a.parent
                    head = c
                    c.left = a
                    c.right = b
                    c.rank = b.rank + 1
                    a.parent = c
                    b.parent = c
                }
                1 -> {
                    val b = head!!
                    val c = b.parent!!
                    head = c
                    c.right = b
                    c.rank = (b.rank + 1)
                    b.parent = c
                    pendingMerges = 0
                }
                2 -> pendingMerges = 0
            }
            mask *= 2
        }
    }
}
