/*
 * Turns each binge-watching state into visibility updates for the skip-recap, skip-intro and
 * next-episode overlays, holding all three back while the maxi or mini player is visible.
 */
package app.playback.state

import androidx.compose.runtime.State
import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Keeps no state of its own beyond these references, so each accepted state is handled on its own.
 */
class VisibilityUpdateConsumer(
    private val maxiPlayerVisibilityState: State<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val miniPlayerVisibilityState: State<PlayerPageStates.MiniPlayerVisibilityState>,
    private val skipRecapSubject: BehaviorSubject<Pair<Boolean, Long>>,
    private val skipIntroSubject: BehaviorSubject<Pair<Boolean, Long>>,
    private val nextEpisodeSubject: BehaviorSubject<Pair<Boolean, Boolean>>
) : io.reactivex.rxjava3.functions.Consumer<PlayerPageStates.BingeWatchingState> {

    override fun accept(state: PlayerPageStates.BingeWatchingState) {
        updateVisibility(state)
    }

    private fun updateVisibility(state: PlayerPageStates.BingeWatchingState) {

        // Read at the moment each state arrives; a change in player visibility alone sends nothing
        // until the next state.
        val fullOrMiniPlayerVisible = (maxiPlayerVisibilityState.value.visible || miniPlayerVisibilityState.value.visible)

        // Toggle visibiltiy of "skip recap" button
        if (state.skippingRecapPossible && !fullOrMiniPlayerVisible) {
            // The skip subjects get (true, 6) or (false, 0) on every state, so a skip button hides
            // as soon as skipping stops being possible or a player appears.
            skipRecapSubject.onNext(Pair(first = true, second = 6L))
        } else {
            skipRecapSubject.onNext(Pair(first = false, second = 0L))
        }

        // Toggle visibiltiy of "skip intro" button
        if (state.skippingIntroPossible && !fullOrMiniPlayerVisible) {
            skipIntroSubject.onNext(Pair(first = true, second = 6L))
        } else {
            skipIntroSubject.onNext(Pair(first = false, second = 0L))
        }

        // Show "next episode" button
        if (state.skippingCreditsPossible && !fullOrMiniPlayerVisible) {
            // This only ever shows the overlay; it stays until a button or a finished countdown
            // hides it. A repeated (true, true) starts a new 5 s run from the current progress.
            nextEpisodeSubject.onNext(Pair(first = true, second = true))
        }
    }
}
