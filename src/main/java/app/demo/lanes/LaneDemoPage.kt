/*
 * Builds a demo screen that compares the drawing cost of three full-screen gradient overlays
 * placed behind a lane of tiles. A remembered tab index picks the overlay: 0 draws none, 1 draws a
 * gradient list with shaderGradients, 2 draws the same list with imageGradients, and 3 paints two
 * drawable resources repeatedly through buildLaneDecoration. Four buttons write that index, and
 * the change recomposes the page frame so that only the chosen overlay box is emitted, after the
 * background image and before the container holding the title, buttons and lane. The tile and
 * gradient lists are not remembered, so each composition of content builds them again.
 */
package app.demo.lanes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import arrangements.buttonRowArrangement

import buttons.Button
import buttons.Buttons

import androidx.compose.ui.graphics.Color

import container.Containers

import de.meldalio.android.compose.foundation.imageGradients
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles

import app.demo4.DemoPageFrame
import demo.R

import lane.Lane
import lane.Lanes

import primitives.Gradient
import primitives.LocalTextStyle
import primitives.ResourceImage
import primitives.Text
import primitives.imageSource
import primitives.shaderGradients

import theme.Theme

interface LaneDemoPage {
    /**
     * The companion carries the page's entry point, so callers reach it as LaneDemoPage.content()
     * without an instance of the interface.
     */
    companion object {
        // Paints the tinted image and the untinted mask ten times each, one layer over the other.
        private fun buildLaneDecoration(modifier: Modifier, color: Painter, border: Painter): Modifier = modifier
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)
            .paint(color, contentScale = ContentScale.FillBounds, colorFilter = ColorFilter.tint(Color.Cyan))
            .paint(border, contentScale = ContentScale.FillBounds)

        @Composable
        fun content() {
            // Holds the selected overlay index, starting at 0 (no overlay). Because it is
            // remembered, the index survives recomposition, but plain remember does not keep it
            // across a configuration change. Reading tab.value inside the frame's content is what
            // makes a button click recompose that scope.
            val tab = remember { mutableStateOf(0) }
            // A plain local that restarts at 0 on every composition. It only feeds the remembered
            // button ids below, so on first composition it steps 0, 1, 2, 3, and later
            // compositions reuse the cached ids without reading it.
            var counter = 0
            // merge lets any attribute set in the theme's laneTitle style override the ambient
            // text style, while unset attributes fall back to the ambient ones.
            val textStyle = LocalTextStyle.current.merge(Theme.typography.laneTitle)
            val iconTint = Theme.colors.iconTint
            val tileIcon = painterResource(icons.R.drawable.tile_icon)
            // One icon tile followed by nine content tiles, c1 to c9, whose images cycle through
            // tile_image_1, 2 and 3. Only c1 and c2 carry an overlay image, and every subtitle is
            // empty.
            val allTiles = listOf(
                Tiles.IconTile(
                    id = "f1",
                    subtitle = "",
                    icon = tileIcon,
                    iconTint = iconTint,
                ),
                Tiles.ContentTile(
                    id = "c1",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_1),
                    overlay = imageSource(R.drawable.tile_overlay_1),
                ),
                Tiles.ContentTile(
                    id = "c2",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_2),
                    overlay = imageSource(R.drawable.tile_overlay_2),
                ),
                Tiles.ContentTile(
                    id = "c3",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_3),
                ),
                Tiles.ContentTile(
                    id = "c4",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_1),
                ),
                Tiles.ContentTile(
                    id = "c5",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_2),
                ),
                Tiles.ContentTile(
                    id = "c6",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_3),
                ),
                Tiles.ContentTile(
                    id = "c7",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_1),
                ),
                Tiles.ContentTile(
                    id = "c8",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_2),
                ),
                Tiles.ContentTile(
                    id = "c9",
                    title = "ContentTile",
                    subtitle = "",
                    image = imageSource(R.drawable.tile_image_3),
                ),
            )

            // Appends the cyan-tinted gradients and then the neutral gradients, alternating ten
            // times each. If each theme call returns n and m entries, the list holds 10n + 10m
            // gradients, and tabs 1 and 2 draw that same list.
            val tilesList = mutableListOf<Gradient>().apply {
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
                addAll(Theme.gradients.colored(Color.Cyan))
                addAll(Theme.gradients.neutral)
            }

            // label1 becomes the cyan-tinted layer and button1SubLabel the untinted layer when tab
            // 3 passes them to buildLaneDecoration.
            val label1 = painterResource(R.drawable.gradient_image)
            val button1SubLabel = painterResource(R.drawable.gradient_mask)

            // With scrolling off, the overlay boxes that use fillMaxSize are sized by the frame
            // rather than by scrollable content.
            DemoPageFrame(scrollable = false) {
                ResourceImage(
                    Modifier.fillMaxSize(),
                    imageSource(R.drawable.lane_background),
                )

                // Tab 1 draws the whole gradient list through the shader-based modifier.
                if (tab.value == 1) {
                    Box(Modifier.fillMaxSize().shaderGradients(tilesList))
                }

                // Tab 2 draws the identical list through the image-based modifier, so tabs 1 and 2
                // differ only in the drawing path.
                if (tab.value == 2) {
                    Box(Modifier.fillMaxSize().imageGradients(tilesList))
                }

                // Tab 3 paints the image and mask pair ten times over the full area; the button
                // labels this case VectorGradients.
                if (tab.value == 3) {
                    Box(buildLaneDecoration(Modifier.fillMaxSize(), label1, button1SubLabel))
                }

                // Groups the title, buttons and lane under the container id navLane05Demo.
                Containers.Container("navLane05Demo") {
                    Column(
                        modifier = Modifier.padding(start = Theme.spacing.pageMargin),
                    ) {
                        Text("O_LaneBase Performance", Modifier, style = textStyle)
                        // 148.dp / 2 gives a 74 dp gap; the same gap is used again between the
                        // buttons and the lane.
                        Spacer(Modifier.height(148.dp / 2))
                        Row(horizontalArrangement = buttonRowArrangement) {
                            // remember runs counter++ once for each call site, so the four buttons
                            // get ids btn0 to btn3 and keep them on later compositions. The
                            // onClick lambdas are remembered as well, so each button receives the
                            // same lambda instance on every recomposition.
                            Buttons.Button(
                                id = "btn${remember { counter++ }}",
                                text = "without Gradients",
                                onClick = remember { { tab.value = 0 } },
                            )
                            Buttons.Button(
                                id = "btn${remember { counter++ }}",
                                text = "ShaderGradients",
                                onClick = remember { { tab.value = 1 } },
                            )
                            Buttons.Button(
                                id = "btn${remember { counter++ }}",
                                text = "ImageGradients",
                                onClick = remember { { tab.value = 2 } },
                            )
                            Buttons.Button(
                                id = "btn${remember { counter++ }}",
                                text = "VectorGradients",
                                onClick = remember { { tab.value = 3 } },
                            )
                        }
                        Spacer(Modifier.height(148.dp / 2))
                        // The lane shows all ten tiles from allTiles under one title, whichever
                        // overlay tab is selected.
                        Lanes.Lane(
                            id = "lane02",
                            content = Lanes.Content(
                                title = "LOREM IPSUM",
                                tiles = allTiles,
                            ),
                        )
                    }
                }
            }
        }
    }
}
