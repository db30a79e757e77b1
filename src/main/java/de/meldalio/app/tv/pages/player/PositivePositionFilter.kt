/*
 * Stateless predicate that passes only values whose Long conversion is above zero.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate

internal object PositivePositionFilter : Predicate<Number> {
    fun isPositive(position: Long): Boolean {
        return position > 0
    }

    /**
     * Fractional inputs are truncated first, so 0.5 fails.
     */
    override fun test(number: Number) = isPositive(number.toLong())
}
