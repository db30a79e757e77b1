/*
 * Publishes the playback-started layout. The mini player is hidden with playbackActive null, then
 * the maxi player is shown with post-roll visible, translucentContainerAlpha 4 and the numeric pin
 * block on.
 */
package app.playback.state

import app.player.ui.PlayerPageStates
import io.reactivex.rxjava3.subjects.BehaviorSubject as BehaviorSubject2

/**
 * Hides the mini player and shows the maxi player with post-roll visible.
 */
class ShowPlaybackStartedAction(
    private val miniState: BehaviorSubject2<PlayerPageStates.MiniPlayerVisibilityState>,
    private val maxiState: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>
) : () -> Unit {
    override fun invoke() {
        miniState.onNext(
            PlayerPageStates.MiniPlayerVisibilityState(
                visible = false,
                playbackActive = null
            )
        )
        // Unlike the loading and error layouts, this one turns post-roll on.
        maxiState.onNext(
            PlayerPageStates.MaxiPlayerVisibilityState(
                visible = true,
                postRollVisible = true,
                translucentContainerAlpha = 4L,
                numericPinBlocked = true
            )
        )
    }
}
