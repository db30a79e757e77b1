package app.counting

import De.h_2
import De.k_2

/**
 * Implementors supply only provider; getCount always reads through it.
 */
interface CountSource<T> {
    fun getCount() = k_2.m(provider)

    val provider: h_2<T>
}
