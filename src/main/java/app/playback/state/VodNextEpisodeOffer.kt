package app.playback.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.runtime.signalFlow
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * A skip button's visibility as the binge-watching overlay's subject sets it: (true, seconds) shows it for that many
 * seconds, (false, _) hides it.
 */
@Composable
internal fun rememberTimedVisibility(subject: BehaviorSubject<Pair<Boolean, Long>>): State<Boolean> {
    val disposeSignal = signalFlow()
    return remember {
        mutableStateOf(false).also { state ->
            subject.distinctUntilChanged()
                .switchMap { (visible, seconds) ->
                    if (visible) Observable.timer(seconds, TimeUnit.SECONDS).map { false }.startWithItem(true)
                    else Observable.just(false)
                }
                .takeUntil(disposeSignal)
                .subscribe { state.value = it }
        }
    }
}

/**
 * The mini player's next-episode lane, while its state shows it (`nextEpisodeLaneVisible`): with the auto play
 * countdown (`oldAutoPlayVisible`, as playback has finished) the view model's [VodPlayerViewModel.actionTiles] (the
 * next episode with the countdown, the live broadcast), else its [VodPlayerViewModel.playerTiles] (the next episode,
 * all episodes), in a lane that does not wrap round (the mini player's lane form); the offer takes the focus, so OK
 * chooses its first tile.
 */
@Composable
internal fun VodNextEpisodeLane(viewModel: VodPlayerViewModel) {
    val mini = viewModel.miniState.value
    if (!mini.visible || !mini.nextEpisodeLaneVisible) return
    val offer = mini.oldAutoPlayVisible
    val tiles: List<Tiles.TypedTile<*, *>> = if (offer) viewModel.actionTiles.value else viewModel.playerTiles.value
    if (tiles.isEmpty()) return
    LayerScope.Container("vodNextEpisodeLane") {
        // at the end of an episode the offer takes the focus, so OK chooses the next episode
        if (offer) LaunchedEffect(Unit) { requestFocus() }
        FenveLor.renderLaneBaseLandscape(tag = "nextEpisodeLane", dataItem = FenveLor.LaneItem(tiles = tiles), disableCarousel = true)
    }
}
