/*
 * Builds a demo screen for tile edit mode. A fixed list of seventeen sample tiles is defined, and
 * twelve of them are arranged into one row with a spacer. That row seeds two remembered states,
 * which are handed to TileDefaults.EditModeContent together with two remembered visibility flags.
 * The page is drawn inside DemoPageFrame below a full-width placeholder image, and
 * EditModeDemoTopic registers renderTiles with DemoPortal for EditMode01DemoIntent.
 */
package editmode.demo

import fenvelor.FenveLor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale

import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.Tiles.Constants.DeleteBehavior
import de.meldalio.app.dev.uidesign.templates.editmode.EditMode01DemoIntent
import tv.theme.AppTheme
import tiles.TileDefaults
import app.tiles.EditModeContent
import app.lane.TVImage
import app.demo4.DemoPageFrame

/**
 * Holds the page only as a companion function, so callers use EditModeDemoPages.renderTiles
 * without any implementing instance.
 */
interface EditModeDemoPages {
    companion object {
        @Composable
        fun renderTiles(ctx: RouteScope<MainRouterIntent, EditMode01DemoIntent>) {
            // Seventeen sample tiles, ids 0 to 16, whose releaseId, title and description all
            // repeat the id with a p prefix. Tile 0 alone uses a plain SolidColor of the theme
            // tile background, and every other tile gets Tiles.background built from that colour
            // and Color(142, 0, 73). canNotBeRemoved is true only on ids 0, 1 and 16, and
            // DeleteBehavior.InActive is set only on ids 3 and 16. The list is rebuilt on every
            // recomposition, but only its first-composition copy reaches the remembered states
            // below.
            var listContents = listOf(
                FenveLor.FenveLorTileEditMode(
                    id = 0,
                    releaseId = "p0",
                    title = "p0",
                    description = "p0",
                    backgroundBrush = SolidColor(AppTheme.colors.tileBackground),
                    canNotBeRemoved = true,
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 1,
                    releaseId = "p1",
                    title = "p1",
                    description = "p1",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    canNotBeRemoved = true,
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 2,
                    releaseId = "p2",
                    title = "p2",
                    description = "p2",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active,
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 3,
                    releaseId = "p3",
                    title = "p3",
                    description = "p3",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.InActive,
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 4,
                    releaseId = "p4",
                    title = "p4",
                    description = "p4",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 5,
                    releaseId = "p5",
                    title = "p5",
                    description = "p5",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),


                FenveLor.FenveLorTileEditMode(
                    id = 6,
                    releaseId = "p6",
                    title = "p6",
                    description = "p6",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ), deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 7,
                    releaseId = "p7",
                    title = "p7",
                    description = "p7",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 8,
                    releaseId = "p8",
                    title = "p8",
                    description = "p8",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 9,
                    releaseId = "p9",
                    title = "p9",
                    description = "p9",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 10,
                    releaseId = "p10",
                    title = "p10",
                    description = "p10",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 11,
                    releaseId = "p11",
                    title = "p11",
                    description = "p11",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 12,
                    releaseId = "p12",
                    title = "p12",
                    description = "p12",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 13,
                    releaseId = "p13",
                    title = "p13",
                    description = "p13",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 14,
                    releaseId = "p14",
                    title = "p14",
                    description = "p14",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 15,
                    releaseId = "p15",
                    title = "p15",
                    description = "p15",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.Active
                ),
                FenveLor.FenveLorTileEditMode(
                    id = 16,
                    releaseId = "p16",
                    title = "p16",
                    description = "p16",
                    backgroundBrush = Tiles.background(
                        AppTheme.colors.tileBackground,
                        Color(142, 0, 73)
                    ),
                    deleteBehavior = DeleteBehavior.InActive,
                    canNotBeRemoved = true
                )
            )

            // A one-element list, so it can be joined to the tile sublists with List plus List.
            // Its single FenveLorSpacer lands between tile 6 and tile 7 in the row.
            var spacer = listOf(
                FenveLor.FenveLorSpacer("s0"),
            )

            // Within DemoPageFrame's content lambda, the image is emitted before the edit-mode
            // content.
            DemoPageFrame {
                // Full-width placeholder from the theme, centred and cropped with
                // ContentScale.Crop so it fills its bounds while keeping its aspect ratio.
                TVImage(
                    modifier = Modifier.fillMaxWidth(),
                    imageUrl = AppTheme.images.placeholderUrl,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )

                // Row of 7: tiles 0..6, the spacer, tiles 7..9 and the last tile
                val visibleState = remember {
                    // Worked count: subList(0, 7) yields ids 0 to 6 because the end index is
                    // exclusive, the spacer adds one item, subList(7, 10) yields ids 7, 8 and 9,
                    // and last() adds id 16, giving twelve items. Ids 10 to 15 are never placed.
                    // subList(7, 10) needs at least ten tiles and last() throws on an empty list,
                    // so a listContents with fewer than ten entries fails here at first
                    // composition. Because of remember, later changes to listContents do not show
                    // until this composable leaves and re-enters composition.
                    mutableStateOf(
                        FenveLor.Row.ItemRow(
                            items = listContents.subList(0, 7) + spacer + listContents.subList(7, 10) + listContents.last(),
                            row = 7,
                        )
                    )
                }
                // Built from the same expression but inside its own remember, so it is a separate
                // MutableState holding a separate ItemRow. Writing one state does not change the
                // other, though both start out referencing the same tile objects from the first
                // composition.
                val hiddenTopRowState = remember {
                    mutableStateOf(
                        FenveLor.Row.ItemRow(
                            items = listContents.subList(0, 7) + spacer + listContents.subList(7, 10) + listContents.last(),
                            row = 7,
                        )
                    )
                }
                // Both flags start true and are remembered, so any value written into them
                // survives recomposition of this page.
                val topRowVisible = remember { mutableStateOf(true) }
                val foregroundVisible = remember { mutableStateOf(true) }
                // Receives the MutableState holders themselves rather than their values, so the
                // callee can read and replace the row and the flags, and any composable reading
                // them recomposes on a change. The arguments are positional and the two row
                // states, like the two flags, share a type, so swapping either pair would still
                // compile.
                TileDefaults.EditModeContent(
                    "t_EditMode",
                    visibleState,
                    hiddenTopRowState,
                    topRowVisible,
                    foregroundVisible,
                    true,
                )
            }
        }
    }
}
