/*
 * Holds the composable lambdas behind the play/pause player demo, chained from route to page.
 * playPauseItem renders the demo screen, whose page frame hosts okClickDemo, and okClickDemo wraps
 * playerControls in a default-layer container. playerControls keeps a remembered content id that
 * starts with null. Its Play and Pause buttons replace that id, so the player below receives the
 * new value.
 */
package demo.progressbar

import androidx.compose.ui.Alignment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.navigation.DrawableIds
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.organisms.player.PlayerPlayPauseDemoIntent
import player.ui.ContentId
import player.ui.PlayPausePlayer
import androidx.compose.foundation.layout.BoxScope

object PlayerDemoComposables {
    val playPauseItem: @Composable RouteScope<MainRouterIntent, PlayerPlayPauseDemoIntent>.() -> Unit =
        {
            PlayerPlayPauseDemoScreen.PlayerPlayPauseDemoContent.Content()
        }

    val playerControls: @Composable ContainerScope.() -> Unit =
        {
            val playerState = remember { mutableStateOf(ContentId(null)) }
            Column {
                StringText("Player Click OK Demo")

                // 24.dp / 2 gives 12 dp of space, and the button's 12 dp top padding follows it,
                // so each gap totals 24 dp.
                Spacer(Modifier.height(24.dp / 2))

                StyleCatalog.STYLES.TaggedButton(
                    modifier = Modifier.padding(top = 12.dp / 2),
                    tag = "btnPlay",
                    text = "Play",
                    onClick = {
                        playerState.value = ContentId(DrawableIds.PLAY)
                    }
                )

                Spacer(Modifier.height(24.dp / 2))

                StyleCatalog.STYLES.TaggedButton(
                    modifier = Modifier.padding(top = 12.dp / 2),
                    tag = "btnPause",
                    text = "Pause",
                    onClick = {
                        playerState.value = ContentId(DrawableIds.PAUSE)
                    }
                )

                Spacer(Modifier.height(24.dp / 2))

                // The player sits centered on a white, full-width strip under the buttons.
                Box(modifier = Modifier.fillMaxWidth()
                    .background(Color.White)) {
                    PlayPausePlayer(
                        modifier = Modifier.align(Alignment.Center),
                        contentId = playerState.value
                    )
                }
            }
        }

    val okClickDemo: @Composable BoxScope.() -> Unit =
        {
            LayerScope.DEFAULT.Container(
                "PlayerOkClickDemo",
                content = playerControls
            )
        }
}
