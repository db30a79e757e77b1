/*
 * Publishes the pinned maxi layout (visible, no post-roll, translucentContainerAlpha 4, numeric
 * pin block on), but only when the Compose-held maxi state does not already show post-roll.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Shows the maxi player with pin block unless post-roll is already visible.
 */
class ShowPlayingIfNotReadyAction(
    private val maxiStateStore: androidx.compose.runtime.MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        // When postRollVisible is true, nothing is published, so the subject keeps its previous
        // value.
        if (!maxiStateStore.value.postRollVisible) {
            maxiState.onNext(
                PlayerPageStates.MaxiPlayerVisibilityState(
                    visible = true,
                    postRollVisible = false,
                    translucentContainerAlpha = 4L,
                    numericPinBlocked = true
                )
            )
        }
    }
}
