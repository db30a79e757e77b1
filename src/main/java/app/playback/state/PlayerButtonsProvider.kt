/*
 * Builds the VOD player's action buttons: details, play again, options and back to live TV. Each
 * call reads localized hint texts from the context and wires the clicks to the view model or to
 * the VOD service. The details button takes autofocus. It also reads the shared maxi-player
 * visibility state, so it can give up focus while the post-roll is showing.
 */
package app.playback.state

import android.content.Context
import app.player.ui.PlayerPageStates.MaxiPlayerVisibilityState
import app.player.ui.PlayerPageStates.PlayerFunction
import app.text.getString
import de.meldalio.android.testing.TestTags
import app.navigation.DrawableIds
import de.meldalio.app.tv.pages.player.PlayerVodService

class PlayerButtonsProvider(
    private val context: Context,
    private val viewModel: VodPlayerViewModel,
    private val maxiVisibilityState: androidx.compose.runtime.MutableState<MaxiPlayerVisibilityState>,
    private val service: PlayerVodService
) : () -> List<PlayerFunction> {
    /**
     * A new list of new PlayerFunction instances is built on every call, so the hint texts reflect
     * the context's resources at call time.
     */
    override fun invoke(): List<PlayerFunction> {
        return listOf(
            PlayerFunction(
                icon = DrawableIds.ICON_DETAILS,
                id = "details_button",
                autofocus = true,
                hintText = getString(context, app.navigation.ResourceIds.TEXT_DETAILS),
                onFocusIn = {
                    if (maxiVisibilityState.value.postRollVisible) {
                        // The post-roll check reads the state's value at the moment focus arrives,
                        // not when the list was built. While the post-roll is visible, the details
                        // button drops focus as soon as it gets it.
                        it.clearFocus()
                    }
                },
                onClick = {
                    viewModel.openDetailPage()
                }
            ),
            PlayerFunction(
                icon = DrawableIds.ICON_PLAY_AGAIN,
                id = "play_again_button",
                hintText = getString(context, app.navigation.ResourceIds.TEXT_PLAY_AGAIN),
                onClick = viewModel.playAction,
                testTagTV = TestTags.PLAYER_VOD_PLAYAGAIN_BUTTON
            ),
            PlayerFunction(
                icon = DrawableIds.ICON_OPTIONS,
                id = "options_button",
                hintText = getString(context, app.navigation.ResourceIds.TEXT_OPTIONS),
                onClick = viewModel.loadOptionsAction
            ),
            PlayerFunction(
                icon = DrawableIds.ICON_BACK_TO_LIVE_TV,
                id = "back_to_liveTV_button",
                hintText = getString(context, app.navigation.ResourceIds.TEXT_BACK_TO_LIVE_TV),
                onClick = {
                    service.returnToLiveTv()
                }
            )
        )
    }
}
