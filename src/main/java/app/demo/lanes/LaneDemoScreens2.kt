/*
 * Builds a fixed demo page that compares two squared lanes made from one list of seven sample
 * tiles. A label comes first, then a short lane with the first four tiles, then a long lane with
 * all seven. Everything sits in a start-padded, horizontally centred column inside a named
 * navigation container on a page frame that does not scroll.
 */
package app.demo.lanes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.LaneBase
import app.lane.renderLaneBaseSquared
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import bbcode.FormattedText
import bbcode.appendBold
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles

interface LaneDemoScreens2 {
    companion object LaneDemoContent {
        @Composable
        fun compose() {
            // Computed once in each composition and used only for the label text. It combines the
            // current local text style with the theme's label typography.
            val textStyle = LocalTextStyle.current.merge(AppTheme.typography.label)

            // The tiles cover different content mixes, in this order: image only, icon with one
            // line, icon with medium text, plain one line, bold formatted raw text, long plain
            // text, and icon with long text. The order matters because the short lane takes a
            // prefix of this list.
            val laneSquared01Content = listOf<Tiles.TileProps<Any>>(
                Tiles.TileProps(tileKey = "", tileImageDrawableId = DrawableIds.sampleImage),
                Tiles.TileProps(tileIconDrawableId = DrawableIds.sampleIconShort, tileText1 = "One Line", tileKey = ""),
                Tiles.TileProps(tileIconDrawableId = DrawableIds.sampleIconMedium, tileText1 = "Lots and Lots of Text :)", tileKey = ""),
                Tiles.TileProps(tileText1 = "One Line", tileKey = ""),
                Tiles.TileProps(tileText1Raw = FormattedText.Builder().appendBold("Lots and Lots of Text :)").toFormattedString(), tileKey = ""),
                Tiles.TileProps(tileText1 = "Lots and Lots of Text - and even much, much, much more Text. Lorem Ipsum", tileKey = ""),
                Tiles.TileProps(tileIconDrawableId = DrawableIds.sampleIconLong, tileText1 = "Lots and Lots of Text - and even much, much, much more Text. Lorem Ipsum", tileKey = "")
            )

            // Scrolling is turned off, so both lanes and the label must fit in the visible frame.
            DemoPageFrame(scrollable = false) {
                LayerScope.Container("navLane99Demo") {
                    Column(
                        modifier = Modifier.padding(start = AppTheme.dimensions.horizontalPadding),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        StringText("O_LaneBase_Options", textStyle = textStyle, modifier = Modifier)
                        // 48 dp halved gives a 24 dp gap between the label and the first lane.
                        Spacer(modifier = Modifier.height(48.dp / 2))

                        // subList(0, 4) covers indices 0 to 3: the image tile, the two icon tiles
                        // with short and medium text, and the plain one-line tile.
                        LaneBase.renderLaneBaseSquared(
                            key = "lane01",
                            props = LaneBase.LaneItem("Options (Short)", items = laneSquared01Content.subList(0, 4))
                        )

                        // 12 dp halved gives a 6 dp gap between the two lanes.
                        Spacer(modifier = Modifier.height(12.dp / 2))

                        // The long lane also shows the bold formatted tile and both long-text
                        // tiles, so wrapping of long text can be compared against the short lane.
                        LaneBase.renderLaneBaseSquared(
                            key = "lane02",
                            props = LaneBase.LaneItem("Options (Long)", items = laneSquared01Content)
                        )
                    }
                }
            }
        }
    }
}
