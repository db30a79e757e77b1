/*
 * Draws a demo page that shows tile variants in two horizontal rows, with a text line above them
 * and a tagged button between them. Each row keeps its selection in its own remembered string
 * state. Clicking a tile writes that tile's key into its row's state. The recomposition that
 * follows marks as selected only the tile whose key matches. The first row uses Tiles.tile to show
 * highlight, icon size cap, badge text, image, new and locked flags. The second row uses
 * Tiles.renderTile to show delete, add and move behaviours. All vertical and horizontal gaps are
 * derived from two dp values set once in Render.
 */
package app.demo.tiles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.layer.NavigationFrames
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import bbcode.FormattedText
import bbcode.appendRegular
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.renderTile
import de.meldalio.android.compose.ui.molecules.tile.tile
import tv.theme.AppTheme as Assets07Content
import tv.theme.buttonColors
import tv.theme.typography

/**
 * The interface declares no members of its own, so the page is only reached through its companion
 * object, as TileDemoScreen.compose() or TileDemoScreen.Render(), with no instance needed.
 */
public interface TileDemoScreen {
    public companion object {
        /** The page, as the portal's route content calls it. */
        @Composable
        public fun compose(): Unit = Render()

        /**
         * Builds the whole page tree; compose() only forwards here, so both entry points draw the
         * same content and share the same remembered state slots.
         */
        @Composable
        public fun Render() {
            // Holds the key of the selected tile in the first row. Each first-row tile reads value
            // in its selected argument and writes its own key in its click lambda. A click
            // therefore recomposes the row with exactly one matching tile. remember keeps the
            // value across recompositions while Render stays in composition.
            val state01 = remember { mutableStateOf("") }
            // A second, separate state for the second row, so selecting tile11 there leaves
            // whatever is selected in the first row untouched, and the reverse.
            val state02 = remember { mutableStateOf("") }
            DemoPageFrame {
                NavigationFrames.Container(tag = "navTile01Demo", fullscreen = true) {
                    // Vertical gaps use baseSize / 2, giving 24.dp; horizontal gaps use spacing /
                    // 2, giving 7.5.dp, since dividing a Dp by an Int keeps the fraction.
                    val baseSize = 48.dp
                    val spacing = 15.dp
                    Column {
                        // The style is the current local text style merged with the theme's
                        // primary text style, so the theme's values are combined onto whatever
                        // style is already in scope.
                        StringText(
                            text = "M_Tile_Fenvelor",
                            modifier = Modifier,
                            style = LocalTextStyle.current.merge(Assets07Content.typography().primaryText())
                        )
                        Spacer(modifier = Modifier.height(baseSize / 2))
                        Row {
                            // Titles are built with the FormattedText builder on every
                            // recomposition, since they are not wrapped in remember; each holds
                            // one regular run of plain text.
                            val title01 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // tile01 paints its background with a fixed SolidColor of the theme
                            // button background. Most other first-row tiles instead pass both a
                            // default and a select color to Tiles.background. The click lambda is
                            // kept with remember, so the same instance is passed on every
                            // recomposition, and it always writes to the same state object.
                            Tiles.tile(
                                key = "tile01",
                                title = title01,
                                selected = state01.value == "tile01",
                                iconResId = DrawableIds.ICON_TILE,
                                actions = remember { { state01.value = "tile01" } },
                                appearance = SolidColor(Assets07Content.buttonColors().background())
                            )
                            // Same 7.5.dp horizontal gap used between every pair of tiles in both
                            // rows.
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title02 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // tile02 adds highlighted = true and uses Tiles.background with the
                            // theme background as default and a fixed RGB select color. It keeps
                            // the same title as tile01, and only the key tells the two apart for
                            // selection.
                            Tiles.tile(
                                key = "tile02",
                                title = title02,
                                selected = state01.value == "tile02",
                                highlighted = true,
                                iconResId = DrawableIds.ICON_TILE_ALT,
                                actions = remember { { state01.value = "tile02" } },
                                appearance = Tiles.background(
                                    defaultColor =
                                        Assets07Content.buttonColors().background(),
                                    selectColor = Color(red = 142, green = 0,
                                        blue =
                                            73)
                                )
                            )
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title03 = FormattedText.Builder().appendRegular("Meine Aufnahmen").toFormattedString()
                            // tile03 passes maximumTileIconSize = 20, a plain Int whose unit and
                            // effect are decided inside Tiles; tile07 repeats this cap together
                            // with other flags.
                            Tiles.tile(
                                key = "tile03",
                                title = title03,
                                selected = state01.value == "tile03",
                                iconResId = DrawableIds.ICON_TILE,
                                maximumTileIconSize = 20,
                                actions = remember { { state01.value = "tile03" } },
                                appearance = Tiles.background(
                                    defaultColor =
                                        Assets07Content.buttonColors().background(),
                                    selectColor = Color(red = 142, green = 0,
                                        blue =
                                            73)
                                )
                            )
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title04 = FormattedText.Builder().appendRegular("Megathek").toFormattedString()
                            // tile04 gives no appearance argument, so Tiles falls back to its own
                            // default. It also shows badge text "Neu" in its bottom right, loads
                            // an image from a fixed URL, and takes its content description from
                            // resourceUrl for a string key.
                            Tiles.tile(
                                key = "tile04",
                                title = title04,
                                selected = state01.value == "tile04",
                                bottomRightIconText = "Neu",
                                iconResId = DrawableIds.ICON_TILE,
                                imageUrl = "https://appassets.androidplatform.net/OfflineFiles/ButtonBackground.png",
                                contentDescription = resourceUrl(StringKeys.TILE04_RESOURCE),
                                actions = remember { { state01.value = "tile04" } }
                            )
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title05 = FormattedText.Builder().appendRegular("Dazn").toFormattedString()
                            // tile05 turns on isNew while keeping the same background pair as
                            // tile02 and tile03.
                            Tiles.tile(
                                key = "tile05",
                                title = title05,
                                isNew = true,
                                iconResId = DrawableIds.ICON_TILE,
                                selected = state01.value == "tile05",
                                actions = remember { { state01.value = "tile05" } },
                                appearance = Tiles.background(
                                    defaultColor =
                                        Assets07Content.buttonColors().background(),
                                    selectColor = Color(red = 142, green = 0,
                                        blue =
                                            73)
                                )
                            )
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title06 = FormattedText.Builder().appendRegular("Sport").toFormattedString()
                            // tile06 turns on locked; its title text is the same as tile07's, and
                            // selection still works per tile because the comparison uses the key,
                            // not the title.
                            Tiles.tile(
                                key = "tile06",
                                title = title06,
                                locked = true,
                                iconResId = DrawableIds.ICON_TILE,
                                selected = state01.value == "tile06",
                                actions = remember { { state01.value = "tile06" } },
                                appearance = Tiles.background(
                                    defaultColor =
                                        Assets07Content.buttonColors().background(),
                                    selectColor = Color(red = 142, green = 0,
                                        blue =
                                            73)
                                )
                            )
                            Spacer(modifier = Modifier.width(spacing / 2))
                            val title07 = FormattedText.Builder().appendRegular("Sport").toFormattedString()
                            // tile07 combines isNew, locked and the icon size cap of 20 in one
                            // tile, so the flags can be seen interacting on a single item.
                            Tiles.tile(
                                key = "tile07",
                                title = title07,
                                isNew = true,
                                locked = true,
                                iconResId = DrawableIds.ICON_TILE,
                                maximumTileIconSize = 20,
                                selected = state01.value == "tile07",
                                actions = remember { { state01.value = "tile07" } },
                                appearance = Tiles.background(
                                    defaultColor =
                                        Assets07Content.buttonColors().background(),
                                    selectColor = Color(red = 142, green = 0,
                                        blue =
                                            73)
                                )
                            )
                        }
                        // 24.dp vertical gap, the same value used above the first row and around
                        // the button.
                        Spacer(modifier = Modifier.height(baseSize / 2))
                        // The button gets only a tag and text here and no click handler argument,
                        // so what a press does is left to TaggedButton's defaults.
                        StyleCatalog.TaggedButton(
                            tag = "btn01",
                            text = "Placeholder"
                        )

                        Spacer(modifier = Modifier.height(baseSize / 2))

                        // Second row: every tile here writes to and compares against state02, and
                        // each passes a fixed SolidColor background from the theme.
                        Row {
                            val title11 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // tile11 and tile12 form a pair that differs only in deleteBehavior,
                            // Active here and InActive next, so the two delete states appear side
                            // by side.
                            Tiles.renderTile(
                                key = "tile11",
                                title = title11,
                                iconResId = DrawableIds.ICON_TILE,
                                actions = remember { { state02.value = "tile11" } },
                                deleteBehavior = Tiles.Constants.DeleteBehavior.Active,
                                appearance = SolidColor(Assets07Content.buttonColors().background()),
                                selected = state02.value == "tile11"
                            )

                            Spacer(modifier = Modifier.width(spacing / 2))

                            val title12 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // Arguments are named, so passing selected before appearance here,
                            // unlike tile11, changes nothing in the call.
                            Tiles.renderTile(
                                key = "tile12",
                                title = title12,
                                iconResId = DrawableIds.ICON_TILE,
                                actions = remember { { state02.value = "tile12" } },
                                deleteBehavior = Tiles.Constants.DeleteBehavior.InActive,
                                selected = state02.value == "tile12",
                                appearance = SolidColor(Assets07Content.buttonColors().background())
                            )

                            Spacer(modifier = Modifier.width(spacing / 2))

                            val title13 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // tile13 is locked and sets both addBehavior and moveBehavior to
                            // Active; addBehavior takes a MovingBehavior value, the same enum used
                            // for moving.
                            Tiles.renderTile(
                                key = "tile13",
                                title = title13,
                                locked = true,
                                iconResId = DrawableIds.ICON_TILE,
                                actions = remember { { state02.value = "tile13" } },
                                addBehavior = Tiles.Constants.MovingBehavior.Active,
                                moveBehavior = Tiles.Constants.MovingBehavior.Active,
                                selected = state02.value == "tile13",
                                appearance = SolidColor(Assets07Content.buttonColors().background())
                            )

                            Spacer(modifier = Modifier.width(spacing / 2))

                            val title14 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // tile14 matches tile13 except that moveBehavior is InActive,
                            // isolating the effect of the move flag on a locked tile.
                            Tiles.renderTile(
                                key = "tile14",
                                title = title14,
                                locked = true,
                                iconResId = DrawableIds.ICON_TILE,
                                actions = remember { { state02.value = "tile14" } },
                                addBehavior = Tiles.Constants.MovingBehavior.Active,
                                moveBehavior = Tiles.Constants.MovingBehavior.InActive,
                                selected = state02.value == "tile14",
                                appearance = SolidColor(Assets07Content.buttonColors().background())
                            )

                            Spacer(modifier = Modifier.width(spacing / 2))

                            val title15 = FormattedText.Builder().appendRegular("Startseite").toFormattedString()
                            // graphicsLayer shifts the tile only when drawn, so its layout slot,
                            // the Row height and the neighbours' positions stay as if it were not
                            // moved. The offset is -(60.dp / 2), which is -30.dp, converted to
                            // pixels at the current density; at density 2.0 that is -60 pixels.
                            // Only moveBehavior is set, with no addBehavior.
                            Tiles.renderTile(
                                // Negative offset moves the tile up
                                modifier = Modifier.graphicsLayer { translationY = -(60.dp / 2).toPx() },
                                key = "tile15",
                                title = title15,
                                locked = true,
                                moveBehavior = Tiles.Constants.MovingBehavior.Active,
                                actions = remember { { state02.value = "tile15" } },
                                iconResId = DrawableIds.ICON_TILE,
                                selected = state02.value == "tile15",
                                appearance = SolidColor(Assets07Content.buttonColors().background())
                            )
                        }
                    }
                }
            }
        }
    }
}
