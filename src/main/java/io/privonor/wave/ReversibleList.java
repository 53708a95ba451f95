/*
 * Walks a tree of TreeNodes.HashEntry nodes in order by reusing each node's parent field as a
 * stack link, so walking overwrites those fields. reverseFrom must seed the stack first. For A
 * with left child B whose left child is C, it sets C.parent to B, B.parent to A, A.parent to null,
 * and head to C; reverse then returns C.
 */
package io.privonor.wave;

    public final class ReversibleList {
        private TreeNodes.HashEntry head;

        /**
         * Returns the current head and pushes the left chain of its right node,
         * using the parent links as a stack.
         */
        public final TreeNodes.HashEntry reverse() {
            TreeNodes.HashEntry result = this.head;

            if (result == null) return null;

            TreeNodes.HashEntry prev = result.parent;
            result.parent = null;

            TreeNodes.HashEntry current = result.right;

            while (current != null) {
                TreeNodes.HashEntry next = current.left;
                current.parent = prev;

                prev = current;
                current = next;
            }
            this.head = prev;
            return result;
        }

        public final void reverseFrom(TreeNodes.HashEntry start) {
            TreeNodes.HashEntry current = start;
            TreeNodes.HashEntry prev = null;

            while (current != null) {
                TreeNodes.HashEntry next = current.left;
                current.parent = prev;

                prev = current;
                current = next;
            }
            head = prev;
        }
    }
