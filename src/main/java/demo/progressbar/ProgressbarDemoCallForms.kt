package demo.progressbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.demo4.DemoPageFrame
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import player.ui.ContentId
import player.ui.PlayPausePlayer
import player.ui.PlayerProgressbarData
import player.ui.PlayerScreen

/*
 * The player demos' call forms (written from the progress bar and play/pause demos): the tree's frame,
 * player screen and play/pause player under the names the demos give them.
 */

/** The demo page without its padding ([includeSpacing] false). */
@Composable
internal fun DemoPageFrame(includeSpacing: Boolean, content: @Composable BoxScope.() -> Unit) =
    DemoPageFrame(padded = includeSpacing, content = content)

/** The maxi player screen showing [progressbarData], its handle in [progressbarHandleState]. */
@Composable
internal fun PlayerScreen(
    id: String,
    modifier: Modifier,
    progressbarData: MutableState<PlayerProgressbarData>,
    progressbarHandleState: MutableState<PlayerHandleState> = remember { mutableStateOf(PlayerHandleState.DEFAULT) },
) = PlayerScreen(id, modifier, playerProgressbarData = progressbarData, playerHandleState = progressbarHandleState)

/** The play/pause player showing [contentId]. */
@Composable
internal fun PlayPausePlayer(modifier: Modifier, contentId: ContentId) = PlayPausePlayer(modifier = modifier, data = contentId)

/** The progress bar demo page by the name its route gives it. */
internal val ProgressbarDemos.Companion.Instance: ProgressbarDemos.Companion get() = this
