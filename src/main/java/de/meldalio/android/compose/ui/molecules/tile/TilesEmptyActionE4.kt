package de.meldalio.android.compose.ui.molecules.tile

/**
 * An action implementation which does (spoiler alert!) nothing.
 */
internal object TilesEmptyActionE4 : () -> Unit {
    /**
     * Holds no state, so it may be invoked any number of times.
     */
    override fun invoke() {}
}
