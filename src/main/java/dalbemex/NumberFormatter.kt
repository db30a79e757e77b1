/*
 * Rounds to decimal places by scaling, so 3.14159 at 2 places becomes 314, then 3.14.
 */
package dalbemex

import kotlin.math.pow
import kotlin.math.roundToInt

fun Float.roundFloatToPlaces(places: Int): Float {
    return this.toDouble().roundToPlaces(places).toFloat()
}

fun Double.roundToPlaces(places: Int): Double {
    val multiplier = 10.0.pow(places)
    return (this * multiplier).roundToInt() / multiplier
}
