/*
 * Counts items by walking the whole provider sequence on every call.
 */
package app.counting

import kotlin.sequences.Sequence

interface CountSource<T> {
    fun getCount() = provider.count()

    val provider: Sequence<T>
}
