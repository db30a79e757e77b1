/*
 * Holds an optional string-producing lambda for each direction and picks one by MeasurementName,
 * returning null for a direction that was never set.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.MeasurementName

data class NavigationOverrides(
    val left: (() -> String)? = null,
    val right: (() -> String)? = null,
    val up: (() -> String)? = null,
    val down: (() -> String)? = null
) {
    @Suppress("TooGenericExceptionThrown")
    fun forMeasurement(name: MeasurementName): (() -> String)? {
        // The when has no else branch, so it must cover every MeasurementName value.
        return when (name) {
            MeasurementName.Left -> left
            MeasurementName.Right -> right
            MeasurementName.Up -> up
            MeasurementName.Down -> down
        }
    }
}
