package app.channel2

import de.meldalio.android.compose.ui.molecules.tile.Tiles

/**
 * Replaces an error with an empty tile list.
 */
internal object TileFallback : Jc.k_2<Throwable, Gc.j_2<out List<Tiles.TypedTile<*, *>>>> {
    /**
     * Every error, of any type, is turned into an empty tile list.
     */
    override fun apply(it: Throwable): Gc.j_2<out List<Tiles.TypedTile<*, *>>> =
            Gc.g_2.m0(emptyList<Tiles.TypedTile<*, *>>())
}
