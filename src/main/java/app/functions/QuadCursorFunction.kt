/*
 * Function type that builds a nullable SQLiteCursor from four untyped arguments. None of its type
 * parameters appear in that signature.
 */
package app.functions

import android.database.sqlite.SQLiteCursor

interface QuadCursorFunction<in P1, in P2, in P3, in P4, out R> : Function<R> {

    fun newCursor(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): SQLiteCursor?
}
