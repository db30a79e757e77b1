/*
 * Builds a demo page whose lane of tiles is edited live from the number keys. Lane03Content keeps
 * the tiles in a remembered TileListState, registers a key handler for each digit 1 to 8 inside a
 * navigation container, and renders the list through renderLaneBaseLandscape. Each handler assigns
 * a new list, so the lane recomposes with it. createTile builds both the initial tiles and the
 * tiles that handlers add or rebuild.
 */
package app.demo.lanes

import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.list.FocusedIndex
import app.list.FocusedIndexState
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.Layer
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import bbcode.FormattedText
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles.FunctionalTile
import de.meldalio.app.dev.uidesign.organisms.lane.Lane03DemoIntent
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import pageframe.SpacerCompose
import tv.theme.AppTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Date

/**
 * Organism demo: the tiles of a lane are added, removed, replaced or rebuilt with the number keys 1 to 8.
 */
interface Lane03Demo {

    companion object {

        /**
         * Both texts carry the same index label, fixed at creation, so it names a creation
         * position rather than the tile's current place. Focus logs the label with the itemId, and
         * a click starts a DemoPortalIntent asynchronously through the route's history.
         */
        private fun createTile(routePageContext: RouteScope<MainRouterIntent, Lane03DemoIntent>, index: Int): FunctionalTile<String> = FunctionalTile(
            supportingText = "tile_$index",
            mainText = "tile_$index",
            description = "",
            onFocusIn = { println("onFocusIn - 'tile_$index' -  ${it.itemId}") },
            onClick = {
                routePageContext.history.startIntentAsync(DemoPortalIntent())
            }
        )

        @Composable
        fun Lane03Content(routePageContext: RouteScope<MainRouterIntent, Lane03DemoIntent>) {
            // Headline typography is merged over the inherited text style and used only for the
            // title.
            val textStyle = LocalTextStyle.current.merge(AppTheme.typography.headline)

            // The value and its change callback are handed to the lane together, so the lane
            // reports focus moves back into this remembered index.
            var selection: FocusedIndex =
                FocusedIndexState.rememberFocusedIndex(initialValue = 0)

            // remember keeps the same holder across recompositions, so key edits persist. The list
            // starts with ten tiles labelled tile_0 to tile_9.
            val tileState = remember {
                TileListState().apply {
                    tiles = (0 until 10).map {
                        createTile(routePageContext, it)
                    }
                }
            }

            DemoPageFrame(scrollable = false) {
                Layer.Container("navLane03Demo") {
                    Layer.Key(KeyFilter(KeyCodeConfig.ONE_KEY)) {
                        // Each handler copies the list, edits the copy and assigns it, so the
                        // state holder receives a new list value. The new tile's label comes from
                        // the current size: with ten tiles, this appends tile_10.
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            add(createTile(routePageContext, tileState.tiles.size))
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.TWO_KEY)) {
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            // This handler and key 4's removeFirst need at least one tile; on an
                            // empty list they throw NoSuchElementException.
                            removeLast()
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.THREE_KEY)) {
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            // The label still comes from the size, so labels can repeat: after key
                            // 4 leaves tile_1 to tile_9, this adds another tile_9 at the front.
                            add(0, createTile(routePageContext, tileState.tiles.size))
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.FOUR_KEY)) {
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            removeFirst()
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.FIVE_KEY)) {
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            // Inserting at index 2 needs at least two tiles, and removeAt(2) under
                            // key 6 needs three; otherwise the list throws
                            // IndexOutOfBoundsException.
                            add(2, createTile(routePageContext, tileState.tiles.size))
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.SIX_KEY)) {
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            removeAt(2)
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.SEVEN_KEY)) {
                        // Only the second tile's mainText is replaced, with the current time in
                        // epoch milliseconds passed through FormattedText; copy keeps its other
                        // fields. This needs at least two tiles.
                        tileState.tiles = tileState.tiles.toMutableList().apply {
                            set(1, this[1].copy(mainText = FormattedText.Builder().appendRegular(Date().time.toString()).toFormattedString()))
                        }

                        false
                    }

                    Layer.Key(KeyFilter(KeyCodeConfig.EIGHT_KEY)) {
                        // Rebuilds the same number of tiles with labels 0 to size minus one, which
                        // clears the gaps and repeats that the other keys can leave.
                        tileState.tiles = (0 until tileState.tiles.size).map {
                            createTile(routePageContext, it)
                        }

                        false
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppTheme.spacing.contentStart)
                    ) {
                        StringText("O_LaneBase Update", Modifier, style = textStyle)

                        // 48.dp / 2 gives a 24.dp gap, and the spacer after the lane uses 96.dp /
                        // 2, which is 48.dp.
                        SpacerCompose(modifier = Modifier.height(48.dp / 2))

                        ButtonComponents.TaggedButton(
                            modifier = Modifier
                                .padding(start = 24.dp / 2),
                            text = "Placeholder",
                            tag = "btn1"
                        )

                        SpacerCompose(modifier = Modifier.height(48.dp / 2))

                        // Reading tileState.tiles here subscribes this composition to the state,
                        // so each key edit redraws the lane with the new count and tiles.
                        FenveLor.renderLaneBaseLandscape(
                            key = "lane01",
                            data = FenveLor.LaneData("LOREM IPSUM", tileState.tiles.size, tileState.tiles),
                            selection = selection.selection,
                            onSelectionChanged = selection.onSelectionChanged
                        )

                        SpacerCompose(modifier = Modifier.height(96.dp / 2))

                        // Lists the key bindings; trimIndent strips the common leading whitespace
                        // of the raw string.
                        StringText("""
                            1 - add new item at the end
                            2 - remove last item
                            3 - add new item at the beginning
                            4 - remove first item
                            5 - add new item in third position
                            6 - remove item in third position
                            7 - update second item
                            8 - refresh list
                        """.trimIndent(), Modifier)
                    }
                }
            }
        }
    }
}
