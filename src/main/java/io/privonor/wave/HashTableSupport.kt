package io.privonor.wave

// Helpers for the hash table: natural key ordering and the split of the
// bins when the table is doubled.
abstract class HashTableSupport {

    companion object {

        // Orders keys by their natural Comparable ordering.
        @Suppress("UNCHECKED_CAST")
        val comparator: Comparator<Any> = Comparator { a, b -> (a as Comparable<Any>).compareTo(b) }

        // Builds a table of twice the size. The entries of each non-null bin are split
        // into a low part (stays at the same index) and a high part (moves to
        // index + oldTable.size), depending on whether the hash has the old size's bit set.
        fun splitTable(oldTable: Array<TreeNodes.HashEntry?>): Array<TreeNodes.HashEntry?> {
            val oldCapacity = oldTable.size
            val newTable = arrayOfNulls<TreeNodes.HashEntry>(oldCapacity shl 1)
            val reversed = ReversibleList()
            val loSplit = TreeNodeTracker()
            val hiSplit = TreeNodeTracker()
            // Process each bin in the old table
            for (bin in 0 until oldCapacity) {
                if (oldTable[bin] == null) continue
                reversed.reverseFrom(oldTable[bin]!!)
                var loCount = 0
                var hiCount = 0
                // Count the entries of the low and the high part
                while (true) {
                    val x = reversed.reverse() ?: break
                    if ((x.hash and oldCapacity) == 0) loCount++ else hiCount++
                }
                loSplit.setCapacity(loCount)
                hiSplit.setCapacity(hiCount)
                reversed.reverseFrom(oldTable[bin]!!)
                // Distribute the entries into both parts
                while (true) {
                    val x = reversed.reverse() ?: break
                    if ((x.hash and oldCapacity) == 0) {
                        loSplit.insertNode(x)
                    } else {
                        hiSplit.insertNode(x)
                    }
                }
                // Assign low split to same bin index, high split to bin + oldCapacity
                newTable[bin] = if (loCount > 0) loSplit.getRoot() else null
                newTable[bin + oldCapacity] = if (hiCount > 0) hiSplit.getRoot() else null
            }
            return newTable
        }
    }
}
