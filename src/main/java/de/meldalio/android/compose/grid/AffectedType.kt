package de.meldalio.android.compose.grid

/**
 * The calculator treats Full and Partially alike as overlapping the window.
 */
enum class AffectedType {

    /**
     * The data in the window position is not affected.
     */
    None,

    /**
     * The data in the window position is partially affected.
     */
    Partially,

    /**
     * The data in the window position is fully affected.
     */
    Full,

}
