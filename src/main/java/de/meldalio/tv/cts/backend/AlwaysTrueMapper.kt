/*
 * Function that ignores its Unit input and always returns true.
 */
package de.meldalio.tv.cts.backend

object AlwaysTrueMapper : (Unit) -> Boolean {
    override fun invoke(it: Unit): Boolean {
        return true
    }
}
