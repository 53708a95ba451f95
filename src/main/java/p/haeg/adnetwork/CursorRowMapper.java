/*
 * Abstract mapper that turns a cursor's current row into one E.
 */
package p.haeg.adnetwork;

import android.database.Cursor;

public abstract class CursorRowMapper<E> {
    public abstract E readRow(Cursor cursor);
}
