/*
 * Singleton no-op action: any call to invoke does nothing and returns Unit.
 */
package de.meldalio.android.compose.ui.molecules.tile

internal object TilesEmptyActionC1: () -> Unit {
    override fun invoke() {}
}
