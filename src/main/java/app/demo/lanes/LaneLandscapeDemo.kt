/*
 * Builds a demo screen with a title and two landscape lanes of tiles, one above the other. Eight
 * tiles are built on each composition and shared by both lanes: the upper lane gets the first
 * four, the lower lane all eight. Each lane gets its own remembered focus state, and its selection
 * value and change callback go to the fenvelor renderer. Because the two states are separate
 * objects, a selection change in one lane only updates that lane's state.
 */
package app.demo.lanes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.list.rememberFocusedIndex
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderLaneBaseLandscape
import tv.theme.AppTheme

/**
 * O_LaneBase_Landscape: Landscape lane column rendered via fenvelor.
 */
interface LaneLandscapeDemo {

    /**
     * A companion object lets the entry module call Content() on the interface name without
     * creating an instance.
     */
    companion object LaneLandscapeScreen {

        @Composable
        fun Content() {
            // Both lanes start at index 0. Keeping one state per lane lets each lane track its
            // selection on its own.
            val upperLaneState = rememberFocusedIndex(0)
            val lowerLaneState = rememberFocusedIndex(0)

            // Compose's TextStyle.merge lets the theme's text typography override the ambient
            // style wherever both set a value.
            val laneTextStyle = LocalTextStyle.current.merge(AppTheme.typography.text)

            // The painter is used only by tile1, the one icon tile.
            val tileIcon = painterResource(DrawableIds.tileIcon)

            // packshot1 comes from a drawable id and the other two from string keys, so
            // resourceUrl is called with both kinds. packshot1 is used twice, by tile3 and tile6.
            val packshot1 = resourceUrl(DrawableIds.packshot)
            val packshot2 = resourceUrl(StringKeys.sampleImage3)
            val packshot3 = resourceUrl(StringKeys.sampleThumbnail)

            // This icon-only functional tile on the background colour sits at index 0 in both
            // lanes, the index both lane states start at.
            val tile1: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f1",
                    accessibleName = "",
                    icon = tileIcon,
                    background = AppTheme.colors.background
                )

            // focused = true is a fixed property of the tile and is separate from the lane
            // selection state passed to the renderer. tile5 and tile6 set it the same way.
            val tile2: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f2",
                    accessibleName = "",
                    thumbnail = packshot3,
                    focused = true
                )

            // The only content tile in the set (id c1), with packshot1 as image, packshot2 as logo
            // and progress 0.55f. At index 2 it appears in both lanes.
            val tile3: Tiles.Tile<out Any, String> =
                Tiles.ContentTile(
                    id = "c1",
                    accessibleName = "",
                    packshot = packshot1,
                    logo = packshot2,
                    progress = 0.55f
                )

            // This is the last tile of the upper lane, since subList(0, 4) covers indices 0 to 3.
            val tile4: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f3",
                    accessibleName = "",
                    background = AppTheme.colors.background
                )

            // Like tile4 but focused and on the surface colour. At index 4 it is the first tile
            // shown only in the lower lane.
            val tile5: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f4",
                    accessibleName = "",
                    focused = true,
                    background = AppTheme.colors.surface
                )

            val tile6: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f5",
                    accessibleName = "",
                    thumbnail = packshot1,
                    focused = true
                )

            // tile7 and tile8 differ only in their ids, f6 and f7.
            val tile7: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f6",
                    accessibleName = "",
                    background = AppTheme.colors.background
                )

            val tile8: Tiles.Tile<out Any, String> =
                Tiles.FunctionalTile(
                    id = "f7",
                    accessibleName = "",
                    background = AppTheme.colors.background
                )

            // The upper lane shows the first four tiles, the lower lane all of them.
            val laneTiles = listOf(tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8)

            // The frame is drawn without its top bar. The inner container uses id navLane01Demo,
            // while the portrait demo uses navLane02Demo.
            DemoPageFrame(
                topBar = false
            ) {
                LayerScope.Container(
                    id = "navLane01Demo"
                ) {
                    Column(modifier = Modifier.padding(start = AppTheme.dimensions.screen)) {
                        StringText(
                            label = "O_LaneBase_Landscape",
                            modifier = Modifier,
                            textStyle = laneTextStyle,
                        )

                        // 48.dp / 2f gives a 24 dp gap, used both under the title and between the
                        // two lanes.
                        Spacer(modifier = Modifier.height(48.dp / 2f))

                        // The upper lane shows f1, f2, c1 and f3 under testId lane01. Its
                        // selection reads from and reports to upperLaneState only.
                        FenveLor.renderLaneBaseLandscape(
                            testId = "lane01",
                            fenvelor = FenveLor.LaneItem(
                                label = "LOREM IPSUM",
                                items = laneTiles.subList(0, 4),
                            ),
                            selectedIndex = upperLaneState.selection,
                            onSelectionChanged = upperLaneState.onSelectionChanged,
                        )

                        Spacer(modifier = Modifier.height(48.dp / 2f))

                        // The lower lane reuses the same tile objects, so f1 to f3 and c1 appear
                        // in both lanes. It reads and updates lowerLaneState.
                        FenveLor.renderLaneBaseLandscape(
                            testId = "lane02",
                            fenvelor = FenveLor.LaneItem(
                                label = "LOREM IPSUM",
                                items = laneTiles,
                            ),
                            selectedIndex = lowerLaneState.selection,
                            onSelectionChanged = lowerLaneState.onSelectionChanged,
                        )
                    }
                }
            }
        }
    }
}
