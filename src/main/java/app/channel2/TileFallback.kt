/*
 * Maps any Throwable, whatever its kind, to an Observable that emits a single empty tile list and
 * then completes.
 */
package app.channel2

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Replaces an error with an empty tile list.
 */
internal object TileFallback : Function<Throwable, ObservableSource<out List<Tiles.TypedTile<*, *>>>> {
    /**
     * The error itself is discarded: it is neither logged nor passed on.
     */
    override fun apply(it: Throwable): ObservableSource<out List<Tiles.TypedTile<*, *>>> =
            Observable.just(emptyList<Tiles.TypedTile<*, *>>())
}
