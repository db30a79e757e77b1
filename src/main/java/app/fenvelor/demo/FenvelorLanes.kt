/*
 * Builds a demo page that shows three tile lanes under a title. Each composition of drawLanes
 * creates twelve numbered tiles and one spacer. Each lane is a slice of the tiles with the spacer
 * inserted after a leading group, wrapped in FenveLor.Content.Split together with the size of that
 * group. The lanes are stacked in a Column inside a non-scrolling DemoPageFrame and a Layer
 * container, separated by fixed-height spacers. Nothing is remembered, so every recomposition
 * rebuilds the tile objects.
 */
package app.fenvelor.demo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.LocalTextStyle
import app.lane.StringText
import app.navigation.DrawableIds
import app.navigation.layer.Layer
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.render
import tv.theme.AppTheme

/**
 * Has no members of its own; drawLanes sits in the companion so callers write
 * FenvelorLanes.drawLanes().
 */
interface FenvelorLanes {
    companion object {
        @Composable
        fun drawLanes() {
            // The local text style merged with the theme's title typography; only the page heading
            // uses it.
            val textStyle = LocalTextStyle.current.merge(AppTheme.typography.title)
            val xIcon = DrawableIds.tileIcon
            val background = SolidColor(AppTheme.colors.background)
            // p1 is the only tile with an icon and a solid theme-background brush. p2 to p12 have
            // no icon and each get a two-color Tiles.background built from the theme background
            // and a fixed RGB color.
            val p1 = FenveLor.FenveLorTile<String>(tileId = 1, text = "p1", icon = xIcon,
                background = background,
                labelText = "")
            val p2 = FenveLor.FenveLorTile<String>(tileId = 2, text = "p2", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p3 = FenveLor.FenveLorTile<String>(tileId = 3, text = "p3", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p4 = FenveLor.FenveLorTile<String>(tileId = 4, text = "p4", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p5 = FenveLor.FenveLorTile<String>(tileId = 5, text = "p5", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p6 = FenveLor.FenveLorTile<String>(tileId = 6, text = "p6", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p7 = FenveLor.FenveLorTile<String>(tileId = 7, text = "p7", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p8 = FenveLor.FenveLorTile<String>(tileId = 8, text = "p8", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p9 = FenveLor.FenveLorTile<String>(tileId = 9, text = "p9", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p10 = FenveLor.FenveLorTile<String>(tileId = 10, text = "p10", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p11 = FenveLor.FenveLorTile<String>(tileId = 11, text = "p11", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            val p12 = FenveLor.FenveLorTile<String>(tileId = 12, text = "p12", icon = null,
                background = Tiles.background(color = AppTheme.colors.background, color2 = Color(142, 0, 73)),
                labelText = "")
            // Index i holds the tile whose tileId is i + 1. The subList bounds below are
            // end-exclusive, so subList(0, 7) is p1 to p7 and subList(7, 10) is p8 to p10.
            val tiles = listOf(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12)
            // One spacer instance; concatenating this list into each lane puts that same object
            // into all three lanes.
            val spacers = listOf(FenveLor.FenveLorSpacer<String>())

            DemoPageFrame(scrollable = false) {
                Layer.Container("navPersonalbar01Demo") {
                    Column {
                        StringText(
                            text = "O_LaneBase_Fenvelor",
                            modifier = Modifier.padding(start = AppTheme.spacing.large),
                            textstyle = textStyle
                        )
                        // 12 dp gap between the heading and the first lane; the lanes themselves
                        // are separated by 6 dp gaps.
                        Spacer(modifier = Modifier.height(12.dp))

                        // Each lane puts the spacer between the leading tiles and the rest
                        FenveLor.render(
                            laneKey = "lane01",
                            listData = FenveLor.Content.Split(
                                tiles.subList(0, 2) + spacers + tiles.subList(2, 4), 2)
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // lane02 holds p1 to p7, the spacer at index 7, then p8 to p10, 11 items
                        // in all. The second argument 7 equals the spacer's index, just as 2 does
                        // in lane01, whose items are p1, p2, spacer, p3, p4.
                        FenveLor.render(
                            laneKey = "lane02",
                            listData = FenveLor.Content.Split(
                                tiles.subList(0, 7) + spacers + tiles.subList(7, 10), 7)
                        )

                        Spacer(modifier = Modifier.height(6.dp))
                        // lane03 keeps the same seven leading tiles and spacer index 7 but runs on
                        // to p12, 13 items. It differs from lane02 only in its trailing p11 and
                        // p12, and its laneKey is distinct.
                        FenveLor.render(
                            laneKey = "lane03",
                            listData = FenveLor.Content.Split(
                                tiles.subList(0, 7) + spacers + tiles.subList(7, 12), 7)
                        )
                    }
                }
            }
        }
    }
}
