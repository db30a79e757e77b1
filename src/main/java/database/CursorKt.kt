/*
 * Exposes a Cursor as a lazy Iterable, mapping each row through the extractor.
 */
package database

import android.database.Cursor

fun <T : Any?> Cursor.asIterable(
    extractor: (Cursor) -> T,
): Iterable<T> = Iterable {
    iterator {
        // Each new iterator rewinds the shared cursor to its first row, and an empty cursor yields
        // nothing.
        if (count > 0) {
            moveToFirst()
            do {
                yield(
                    value = extractor(
                        this@asIterable,
                    ),
                )
            } while (moveToNext())
        }
    }
}
