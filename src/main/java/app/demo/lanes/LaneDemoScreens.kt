/*
 * Renders a demo page with one portrait lane and a row of buttons that drive it. Content builds
 * eighteen portrait tiles and keeps the lane's list in remembered state, starting with the first
 * six. It passes that list to renderAgeTile inside a navigation container. One focused-index
 * holder is shared between the lane, which gets its focus through it, and three buttons that write
 * a fixed selection into it. A fourth button swaps the lane list for all eighteen tiles, which
 * recomposes the lane with the longer list.
 */
package app.demo.lanes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.list.ListSelection
import app.list.rememberFocusedIndex
import app.navigation.layer.NavigationLayer
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.layout.SpacerCompose
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.renderAgeTile
import tv.theme.AppTheme

/**
 * Serves only as a namespace: Content lives on the companion, so it is called on the interface
 * name without any implementation.
 */
interface LaneDemoScreens {

    companion object {
        @Composable
        fun Content() {
            // Starts at index 0; this one holder feeds the lane's focus and is overwritten by the
            // select buttons below.
            val demoFocusedIndex = rememberFocusedIndex(0)
            // Title typography is merged over the surrounding text style, so the values it sets
            // win and the ones it leaves unset fall back to the surrounding style.
            val textStyle = LocalTextStyle.current.merge(AppTheme.typography.title)

            // Builds eighteen tiles whose state and model keys run from p1 to p18, all with empty
            // titles. Tiles p2, p4 and p10 to p18 carry an image URL from resourceUrl, and the
            // rest have none. The list is rebuilt on every recomposition of Content, while the
            // remembered lane list below keeps the instance it first received.
            val res = listOf(

                Tiles.PortraitTile(
                    state = "p1",
                    title = "",
                    model = "p1"

                ),
                Tiles.PortraitTile(
                    state = "p2",
                    title = "",
                    model = "p2",
                    contentUrl = resourceUrl(StringKeys.tileImage2),
                ),
                Tiles.PortraitTile(
                    state = "p3",
                    title = "",
                    model = "p3",
                ),
                Tiles.PortraitTile(
                    state = "p4",
                    title = "",
                    model = "p4",
                    contentUrl = resourceUrl(StringKeys.tileImage4),
                ),
                Tiles.PortraitTile(
                    state = "p5",
                    title = "",
                    model = "p5",
                ),
                Tiles.PortraitTile(
                    state = "p6",
                    title = "",
                    model = "p6",
                ),
                Tiles.PortraitTile(
                    state = "p7",
                    title = "",
                    model = "p7",
                ),
                Tiles.PortraitTile(
                    state = "p8",
                    title = "",
                    model = "p8",
                ),
                Tiles.PortraitTile(
                    state = "p9",
                    title = "",
                    model = "p9",
                ),
                Tiles.PortraitTile(
                    state = "p10",
                    title = "",
                    model = "p10",
                    contentUrl = resourceUrl(StringKeys.tileImage10),
                )
                ,
                Tiles.PortraitTile(
                    state = "p11",
                    title = "",
                    model = "p11",
                    contentUrl = resourceUrl(StringKeys.tileImage11),
                ),
                Tiles.PortraitTile(
                    state = "p12",
                    title = "",
                    model = "p12",
                    contentUrl = resourceUrl(StringKeys.tileImage12),
                ),
                Tiles.PortraitTile(
                    state = "p13",
                    title = "",
                    model = "p13",
                    contentUrl = resourceUrl(StringKeys.tileImage13),
                ),

                Tiles.PortraitTile(
                    state = "p14",
                    title = "",
                    model = "p14",
                    contentUrl = resourceUrl(StringKeys.tileImage14),
                ),
                Tiles.PortraitTile(
                    state = "p15",
                    title = "",
                    model = "p15",
                    contentUrl = resourceUrl(StringKeys.tileImage15),
                )
                ,
                Tiles.PortraitTile(
                    state = "p16",
                    title = "",
                    model = "p16",
                    contentUrl = resourceUrl(StringKeys.tileImage16),
                ),
                Tiles.PortraitTile(
                    state = "p17",
                    title = "",
                    model = "p17",
                    contentUrl = resourceUrl(StringKeys.tileImage17),
                )
                ,
                Tiles.PortraitTile(
                    state = "p18",
                    title = "",
                    model = "p18",
                    contentUrl = resourceUrl(StringKeys.tileImage18),
                )
            )
            // the lane starts with the first six tiles only
            var laneModel by remember { mutableStateOf(res.subList(0,6)) }
            DemoPageFrame(scrollable = false) {

                // Wraps the title, lane and buttons in a navigation container keyed by the route
                // id navLane04Demo.
                NavigationLayer.Container( routeID = "navLane04Demo") {
                    Column(Modifier.padding(start = AppTheme.spacing.pageStart))
                    {
                        StringText(text = "O_LaneBase_Portrait", modifier = Modifier, textStyle = textStyle)

                        // 48.dp/2 gives a 24 dp vertical gap, used once between title and lane and
                        // again between lane and buttons.
                        SpacerCompose(modifier = Modifier.height(48.dp/2))

                        // The lane gets laneModel through LaneItem, so assigning a new list to
                        // laneModel recomposes it. Focus reads the shared selection, and onFocus
                        // is handed the holder's onSelectionChanged callback.
                        FenveLor.renderAgeTile(
                            focusedIndex = "lane01",
                            state = FenveLor.LaneItem(title = "PERSONEN (short)", modelUi = laneModel),
                            focus = demoFocusedIndex.selection,
                            onFocus = demoFocusedIndex.onSelectionChanged,
                        )
                        SpacerCompose(modifier = Modifier.height(48.dp/2))
                        Row {
                            // Assigns the full eighteen-tile list; a later press assigns the same
                            // list again, so the lane does not go back to six tiles.
                            StyleCatalog.TaggedButton(    text = "Toggle lists", tag = "btn01" ) {laneModel = res}
                            // 24.dp / 2 makes a 12 dp horizontal gap between neighbouring buttons.
                            SpacerCompose(Modifier.width(24.dp / 2))
                            // Each select button replaces the selection with a new ListSelection
                            // at a fixed index, which the lane then sees through its focus
                            // parameter.
                            StyleCatalog.TaggedButton(   text = "select 0", tag = "btn02" ) {demoFocusedIndex.selection = ListSelection(0)}
                            SpacerCompose(Modifier.width(24.dp / 2))
                            StyleCatalog.TaggedButton(  text = "select 3", tag = "btn03" ) {demoFocusedIndex.selection = ListSelection(3)}
                            SpacerCompose(Modifier.width(24.dp / 2))
                            // Index 9 lies inside the lane only once the full list is in place,
                            // since the first six tiles span indices 0 to 5.
                            StyleCatalog.TaggedButton(  text = "select 9", tag = "btn04"  ) {demoFocusedIndex.selection = ListSelection(9)}
                        }
                    }
                }
            }
        }
    }
}
