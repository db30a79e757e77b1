/*
 * Keeps four per-side reference values, reads one by side name, and layers partial overrides on
 * top; the companion gives all-0.5 and all-0.0 bases.
 */
package de.meldalio.android.compose.navigation

import app.navigation.layer.MeasurementRefPointsPart

data class MeasurementRefPoints(
    val left: Double,
    val right: Double,
    val up: Double,
    val down: Double
) {
    /**
     * The when has no else, so a new MeasurementName case fails to compile until it is handled
     * here.
     */
    fun getSide(name: MeasurementName): Double {
        return when (name) {
            MeasurementName.Left -> left
            MeasurementName.Right -> right
            MeasurementName.Up -> up
            MeasurementName.Down -> down
        }
    }

    /** Returns a copy in which every side that [part] sets replaces this one. */
    fun withOverrides(part: MeasurementRefPointsPart?): MeasurementRefPoints {
        // A null part returns this same instance; for example, halfPoints with only up = 1.0 set
        // gives (0.5, 0.5, 1.0, 0.5).
        return if (part == null) this else MeasurementRefPoints(
            left = part.left ?: this.left,
            right = part.right ?: this.right,
            up = part.up ?: this.up,
            down = part.down ?: this.down,
        )
    }

    companion object {
        val halfPoints =
            MeasurementRefPoints(0.5, 0.5, 0.5, 0.5)
        val zeroPoints =
            MeasurementRefPoints(0.0, 0.0, 0.0, 0.0)
    }

}
