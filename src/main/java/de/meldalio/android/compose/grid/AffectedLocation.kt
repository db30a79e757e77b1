package de.meldalio.android.compose.grid

/**
 * Paired with AffectedType in overlap results; None together with Right ends a row scan in the
 * calculator.
 */
enum class AffectedLocation {

    /**
     * A window position aligned to the left of a position.
     */
    Left,

    /**
     * A window position aligned to the left and right of a position.
     */
    Both,

    /**
     * A window position aligned to the right of a position.
     */
    Right,

}
