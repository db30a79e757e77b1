package app.counting

import kotlin.sequences.Sequence as h_2

/**
 * Implementors supply only provider; getCount always reads through it.
 */
interface CountSource<T> {
    fun getCount() = provider.count()

    val provider: h_2<T>
}
