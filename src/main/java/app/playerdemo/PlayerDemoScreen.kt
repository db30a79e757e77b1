/*
 * Renders a maxiplayer page filled with fixed sample data for the demo portal. Content builds each
 * piece of page state, most of it wrapped in remembered mutable state, and hands it all to
 * MaxiplayerPage inside a non-scrolling demo frame with a gradient background. The page receives
 * the state holders themselves rather than their current values, and the demo supplies only
 * starting values and empty click handlers.
 */
package app.playerdemo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.player.ui.MaxiplayerPage
import app.player.ui.PlayerPageStates
import app.text.getString2
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import player.ui.PlayerProgressbarData
import tv.theme.AppTheme

/**
 * Acts only as a namespace: callers reach Content through the companion, as
 * PlayerDemoScreen.Content().
 */
interface PlayerDemoScreen {

    companion object {

        @Composable
        fun Content() {

        val context = LocalContext.current
        // Starts visible; the details button's onReady below reads postRollVisible from this same
        // holder each time it runs.
        val visibilityState = remember { mutableStateOf(PlayerPageStates.MaxiPlayerVisibilityState(visible = true)) }

        // The badge text joins a regular run and a bold run; it is rebuilt on each recomposition
        // because it is not remembered.
        val batchText = FormattedText.Builder()
            .appendRegular("NOCH ")
            .appendBold("5 STD. ABSPIELBAR")
            .toFormattedString()

        // Only the value from the first composition reaches playerItem, since the remember block
        // below runs once and keeps what it captured.
        val metadataItemComposite = Metadata.MetadataItem(batchText = batchText,
            metadata = listOf("30 Min.", "S1 E12", "2021", "Drama", "Ab 12"),
            soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
            videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
            rating = 4.2f
        )

        val playerItem = remember {
            mutableStateOf(
                MiniplayerItems.MiniplayerItem(programTitle = "The Pembrokeshire Murders - Episode 2",
                    metadataItem = metadataItemComposite))}

        // Start and end times are passed as ready-made display strings, and progress and
        // playerPosition share the same fraction.
        val progressData = remember {
            mutableStateOf(
                PlayerProgressbarData(
                    starttime = "12:43",
                    endtime = "101:20",
                    progress = 0.77f,
                    playerPosition = 0.77f
                ))
        }

        val playerHandleState = remember { mutableStateOf(PlayerHandleState.PLAY) }

        val bingeWatchingState = remember {
            mutableStateOf(
                PlayerPageStates.BingeWatchingState(
                    skippingRecapPossible = true
                )
            )
        }

        // Labels are looked up through the context once, when the list is first remembered. The
        // details button asks for autofocus, and its onReady clears focus on what it is handed
        // only while the post-roll is visible.
        val playerFunctions = remember {
            mutableStateOf(listOf(
                PlayerPageStates.PlayerFunction("play_again_button", DrawableIds.iconPlayAgain, getString2(context, ResourceIds.playAgainLabel), onClick = { }),
                PlayerPageStates.PlayerFunction("details_button", DrawableIds.iconDetails, getString2(context, ResourceIds.detailsLabel), onClick = { }, onReady = { if (visibilityState.value.postRollVisible) { it.clearFocus() }}, autofocus = true),
                PlayerPageStates.PlayerFunction("options_button", DrawableIds.iconOptions, getString2(context, ResourceIds.optionsLabel), onClick = {  }),
                PlayerPageStates.PlayerFunction("back_to_liveTV_button", DrawableIds.iconBackToLiveTv, getString2(context, ResourceIds.backToLiveTvLabel), onClick = {  })
            ))
        }

        // Two placeholder tiles whose image URLs are left empty.
        val tiles = remember {
            mutableStateOf(
            listOf(
                Tiles.ContentTile(id = "Lane1Tile1", title = "Lane1Tile1", imageUrl = ""),
                Tiles.ContentTile(id = "Lane1Tile2", title = "Lane1Tile2", imageUrl = "")
        ))}

        // Scrolling is turned off, and the page sits in a container named root on the default
        // layer.
        DemoPageFrame(scrollable = false) {
            LayerScope.DEFAULT.Container("root") {

                // demoMode is set to true alongside the states, and the tag maxiplayer names this
                // page instance.
                PlayerPageStates.MaxiplayerPage(
                    modifier = Modifier.withGradient(AppTheme.colors.gradientColor(), true),
                    tag = "maxiplayer",
                    playerItem = playerItem,
                    progressData = progressData,
                    playerHandleState = playerHandleState,
                    bingeWatchingState = bingeWatchingState,
                    visibilityState = visibilityState,
                    playerFunctions = playerFunctions,
                    tiles = tiles,
                    demoMode = true
                )
            }
        }
    }

    }
}
