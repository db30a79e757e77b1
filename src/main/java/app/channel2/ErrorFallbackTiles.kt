/*
 * Replaces any error with a single empty tile list. The throwable is never inspected, so every
 * failure cause yields the same empty row.
 */
package app.channel2

import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

object ErrorFallbackTiles : Function<Throwable, ObservableSource<List<Tiles.TypedTile<*,*>>>> {
    override fun apply(t: Throwable): ObservableSource<List<Tiles.TypedTile<*,*>>> = Observable.just(emptyList<Tiles.TypedTile<*,*>>())
}
