/*
 * Builds a demo screen with a title and two portrait lanes. Eighteen portrait tiles are made with
 * ids and texts p1 to p18, and some of them get a logo URL from a list of eleven sample images.
 * The upper lane shows the first six tiles and the lower lane all eighteen. Each lane has its own
 * remembered selection state, wired into the fenvelor age-tile renderer.
 */
package app.demo.lanes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.list.rememberFocusedIndex
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderAgeTile
import tv.theme.AppTheme

/**
 * O_LaneBase_Portrait: Portrait lane column rendered via fenvelor.
 */
interface PortraitLaneDemo {

    /**
     * A companion object lets the entry module call Content() on the interface name without an
     * instance.
     */
    companion object PortraitLaneScreen {

        @Composable
        fun Content() {
            // Both lanes start at index 0, and each keeps its selection in its own state.
            val upperLaneState = rememberFocusedIndex(0)
            val lowerLaneState = rememberFocusedIndex(0)

            val laneTextStyle = LocalTextStyle.current.merge(AppTheme.typography.text)

            // Eleven sample image URLs are built. Indices 0 and 1 go to p2 and p4, and indices 2
            // to 10 go to p10 through p18.
            val personLogos = listOf(
                resourceUrl(StringKeys.sampleImage1),
                resourceUrl(StringKeys.sampleImage2),
                resourceUrl(StringKeys.sampleImage3),
                resourceUrl(StringKeys.sampleImage4),
                resourceUrl(StringKeys.sampleImage5),
                resourceUrl(StringKeys.sampleImage6),
                resourceUrl(StringKeys.sampleImage7),
                resourceUrl(StringKeys.sampleImage8),
                resourceUrl(StringKeys.sampleImage9),
                resourceUrl(StringKeys.sampleImage10),
                resourceUrl(StringKeys.sampleImage11),
            )

            // The index is zero-based while the id and text are one-based, so index 0 gives p1.
            // The logo defaults to null, which makes a tile with no logo. In the list below,
            // drop(2) leaves nine logos, and adding 9 to each mapped index numbers them p10 to
            // p18, giving 9 + 9 = 18 tiles.
            fun portraitTile(index: Int, logo: String? = null): Tiles.PortraitTile<String> =
                Tiles.PortraitTile(
                    id = "p${index + 1}",
                    accessibleName = "",
                    text = "p${index + 1}",
                    logo = logo,
                )

            // The upper lane shows the first six tiles, the lower lane all of them.
            val portraitTiles =
                listOf(
                    portraitTile(0),
                    portraitTile(1, personLogos[0]),
                    portraitTile(2),
                    portraitTile(3, personLogos[1]),
                    portraitTile(4),
                    portraitTile(5),
                    portraitTile(6),
                    portraitTile(7),
                    portraitTile(8),
                ) + personLogos.drop(2).mapIndexed { index, logo -> portraitTile(index + 9, logo) }

            // The frame is drawn without its top bar, and the container inside carries id
            // navLane02Demo.
            DemoPageFrame(
                topBar = false
            ) {
                LayerScope.Container(
                    id = "navLane02Demo"
                ) {
                    Column(modifier = Modifier.padding(start = AppTheme.dimensions.screen)) {
                        StringText(
                            label = "O_LaneBase_Portrait",
                            modifier = Modifier,
                            textStyle = laneTextStyle,
                        )

                        // 48.dp / 2f gives a 24 dp gap, used under the title and between the
                        // lanes.
                        Spacer(modifier = Modifier.height(48.dp / 2f))

                        // subList(0, 6) gives p1 to p6, and only p2 and p4 of these have logos.
                        // subList needs at least six tiles, which the eighteen-tile list provides.
                        FenveLor.renderAgeTile(
                            testId = "lane01",
                            fenvelor = FenveLor.LaneItem(
                                label = "PERSONEN (short)",
                                items = portraitTiles.subList(0, 6),
                            ),
                            selectedIndex = upperLaneState.selection,
                            onSelectionChanged = upperLaneState.onSelectionChanged,
                        )

                        Spacer(modifier = Modifier.height(48.dp / 2f))

                        // The lower lane shows all eighteen tiles, including every logo from p10
                        // on, and it reads and updates only lowerLaneState.
                        FenveLor.renderAgeTile(
                            testId = "lane02",
                            fenvelor = FenveLor.LaneItem(
                                label = "PERSONEN (long)",
                                items = portraitTiles,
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
