/*
 * Maps any error to a stream that emits one empty tile list and completes. The throwable is
 * discarded, so a tile row shows nothing instead of failing.
 */
package app.channel2

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

object EmptyTilesOnError : Function<Throwable, ObservableSource<List<Tiles.TypedTile<*,*>>>> {
    override fun apply(t: Throwable): ObservableSource<List<Tiles.TypedTile<*, *>>> = Observable.just(emptyList<Tiles.TypedTile<*,*>>())
}
