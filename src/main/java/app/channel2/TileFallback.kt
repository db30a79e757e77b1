package app.channel2

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable as g_2
import io.reactivex.rxjava3.core.ObservableSource as j_2
import io.reactivex.rxjava3.functions.Function as k_2

/**
 * Replaces an error with an empty tile list.
 */
internal object TileFallback : k_2<Throwable, j_2<out List<Tiles.TypedTile<*, *>>>> {
    /**
     * Every error, of any type, is turned into an empty tile list.
     */
    override fun apply(it: Throwable): j_2<out List<Tiles.TypedTile<*, *>>> =
            g_2.just(emptyList<Tiles.TypedTile<*, *>>())
}
