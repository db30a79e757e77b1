/*
 * Holds an optional value for each direction; any left unset stays null.
 */
package app.navigation.layer

data class MeasurementRefPointsPart(
    val left: Double? = null,
    val right: Double? = null,
    val up: Double? = null,
    val down: Double? = null
)
