/*
 * Builds a demo page for the catalog grid. Six content tiles are wrapped as indexed list items and
 * handed to CatalogWithGrid.catalogWithGrid inside DemoPageFrame, together with a shared preview
 * state and a cover image state. Clicking a tile's body calls setPreviewItem with that tile's
 * position, which picks the matching entry from a fixed list of five preview states and writes it
 * into the shared preview state, so the grid shows the preview for the last tile clicked. Clicking
 * a tile's intent action starts a DemoPortalIntent through the route scope's history. Debug lines
 * are sent only when Logger has a sink and its level allows DEBUG.
 */
package dratabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.catalog.grid.CatalogWithGrid
import app.catalog.grid.CatalogWithGrid.CatalogWithGridData
import app.catalog.grid.CatalogWithGrid.CatalogWithGridItem
import app.catalog.grid.CatalogWithGrid.ImageInfo
import app.catalog.grid.catalogWithGrid
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.list.ListItem
import app.navigation.DrawableIds
import app.lane.resourceUrl
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid01DemoIntent
import de.meldalio.util.log.Logger
import app.indicator.PartnerLogoItem

interface CatalogWithGridDemo {
    /**
     * Because renderContent sits in the companion object Demo, callers reach it through the
     * interface name and need no instance.
     */
    companion object Demo {
        @Composable
        fun renderContent(ctx: RouteScope<MainRouterIntent, CatalogWithGrid01DemoIntent>) {
            // The grid data starts with an empty array and the title "<empty>". It is filled with
            // the real tiles further down in the same composition body, before DemoPageFrame
            // passes it to the grid.
            val catalogWithGridItems: MutableState<CatalogWithGridData<String>> = remember {
                mutableStateOf(
                    CatalogWithGridData(
                        arrayOf(),
                        "<empty>"
                    )
                )
            }

            // remember keeps this preview state across recompositions, so a preview chosen by a
            // click survives redraws. It starts at the placeholder, and only setPreviewItem
            // replaces it.
            val previewItem = remember {
                mutableStateOf<Previews.PreviewState>(Previews.PreviewData.PlaceholderPreview)
            }

            // Both fields start null. This code only passes the state on to catalogWithGrid and
            // never writes it.
            val coverImageInfo: MutableState<ImageInfo> = remember {
                mutableStateOf(ImageInfo(null, null))
            }


            // Each preview item exercises a different metadata mix. Item 2 has a preview image,
            // two recording entries, Dolby Digital sound and UHD. Item 3 has two partner logos, a
            // bold podcast label, an icon and a 3.5 rating. Item 5 has a long subtitle, four
            // recording entries, no audio info and a rating of 5.
            val previewItem2 = Previews.PreviewData.PreviewItem(
                previewImage = StringKeys.previewImage.resourceUrl(),
                logos = null,
                title = "Lane Preview 02",
                subtitle = "Lorem Ipsum dolor sit amet",
                metadata = Metadata.MetadataItem(
                    podcastLabel = null,
                    podcastIcon = null,
                    recordingLength = listOf("Heute 20:15", "ab 12"),
                    audioInfo = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    videoQuality = Metadata.Constants.VideoQuality.UHD,
                    rating = null
                )
            )

            /* adding a partner logo */
            val previewItem3 = Previews.PreviewData.PreviewItem(
                previewImage = null,
                logos = listOf(
                    PartnerLogoItem(DrawableIds.partnerLogo.resourceUrl()),
                    PartnerLogoItem(DrawableIds.partnerLogoAlt.resourceUrl())
                ),
                title = "Lane Preview 03",
                subtitle = "Lorem Ipsum dolor sit amet",
                metadata = Metadata.MetadataItem(
                    podcastLabel = FormattedText.Builder().appendBold("Batch").build(), // Bold Text FormattedText
                    podcastIcon = DrawableIds.podcastIcon,
                    recordingLength = listOf("Gestern 17:89", "ab 88", "Ipsum"), // String
                    audioInfo = Metadata.Constants.SoundQuality.STEREO, // Constants.SoundQuality
                    videoQuality = Metadata.Constants.VideoQuality.UHD_HDR, // Constants.VideoQuality
                    rating = 3.5f,
                )
            )

            /* adding a long text */
            val previewItem5 = Previews.PreviewData.PreviewItem(
                previewImage = null,
                logos = null,
                title = "Lane Preview 05",
                subtitle = "Minions ipsum jeje wiiiii aaaaaah hahaha bappleees. Wiiiii aaaaaah hana dul sae butt. Hahaha para tú tatata bala tu bee do bee do bee do wiiiii po kass butt po kass tatata bala tu tatata bala tu. Belloo! tank yuuu! Daa bappleees baboiii. La bodaaa poulet tikka masala potatoooo bananaaaa poopayee bee do bee do bee do la bodaaa potatoooo uuuhhh chasy. La bodaaa me want bananaaa! Daa daa wiiiii butt underweaaar. Hana dul sae butt hahaha hahaha wiiiii. Poopayee jiji ti aamoo! Underweaaar potatoooo gelatooo potatoooo.",
                metadata = Metadata.MetadataItem(
                    podcastLabel = null,
                    podcastIcon = null,
                    recordingLength = listOf(
                        "Übermorgen 83:87",
                        "Meta",
                        "Data",
                        "ab -5",
                    ),
                    audioInfo = null,
                    videoQuality = Metadata.Constants.VideoQuality.SD, // Constants.VideoQuality
                    rating = 5f,
                )
            )

            // The position in this list is the index that each tile's onClick passes on, so order
            // matters. Tile1 (0) and Tile4 (3) show the placeholder, and Tile2, Tile3 and Tile5
            // show items 2, 3 and 5. Tile6 passes 5, which has no entry here, so setPreviewItem
            // falls back to the placeholder.
            val previewData = listOf(
                Previews.PreviewData.PlaceholderPreview,
                previewItem2,
                previewItem3,
                Previews.PreviewData.PlaceholderPreview,
                previewItem5
            )

            // The tiles differ only in their badge, label and progress fields, so each one shows a
            // different tile variant. For example, Tile2 has a badge image with count 7, Tile4 has
            // progress 0.77, and Tile6 has progress 0.1 with count 255. mapIndexed numbers the
            // list items 0 to 5 in list order. toTypedArray turns the result into the array form
            // that CatalogWithGridData holds, matching the arrayOf() used for the initial value.
            catalogWithGridItems.value = CatalogWithGridData(
                items = listOf(
                    Tiles.ContentTile(
                        title = "Tile1",
                        overlineText = "Tile1",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 0)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = null,
                        backgroundImageUrl = null,
                        progressValue = null,
                        labelText = "Label",
                        secondaryLabelText = null,
                        badgeIcon = null,
                        badgeCount = null,
                    ),
                    Tiles.ContentTile(
                        title = "Tile2",
                        overlineText = "Tile2",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 1)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = StringKeys.systemBadge.resourceUrl(),
                        backgroundImageUrl = null,
                        progressValue = null,
                        labelText = null,
                        secondaryLabelText = "System",
                        badgeIcon = null,
                        badgeCount = 7,
                    ),
                    Tiles.ContentTile(
                        title = "Tile3",
                        overlineText = "Tile3",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 2)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = null,
                        backgroundImageUrl = null,
                        progressValue = null,
                        labelText = null,
                        secondaryLabelText = null,
                        badgeIcon = DrawableIds.tileIcon,
                        badgeCount = null,
                    ),
                    Tiles.ContentTile(
                        title = "Tile4",
                        overlineText = "Tile4",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 3)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = StringKeys.labelBadge.resourceUrl(),
                        backgroundImageUrl = null,

                        progressValue = 0.77f,

                        labelText = "Label",
                        secondaryLabelText = null,
                        badgeIcon = null,
                        badgeCount = null,
                    ),
                    Tiles.ContentTile(
                        title = "Tile5",
                        overlineText = "Tile5",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 4)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = StringKeys.tileBadge.resourceUrl(),
                        backgroundImageUrl = null,
                        progressValue = null,
                        labelText = null,
                        secondaryLabelText = null,
                        badgeIcon = null,
                        badgeCount = null,
                    ),
                    Tiles.ContentTile(
                        title = "Tile6",
                        overlineText = "Tile6",
                        subtitle = "",
                        onClick = {
                            setPreviewItem(previewItem, previewData, 5)
                        },
                        onTileIntentClick = {
                            ctx.history.startIntentAsync(
                                DemoPortalIntent()
                            )
                        },
                        badgeImageUrl = null,
                        backgroundImageUrl = null,
                        progressValue = 0.1f,
                        labelText = null,
                        secondaryLabelText = null,
                        badgeIcon = null,
                        badgeCount = 255,
                    ),
                ).mapIndexed { index, tile ->
                    ListItem(
                        index = index,
                        data = CatalogWithGridItem(
                            id = "nothing",
                            tile = tile
                        )
                    )
                }.toTypedArray(),
                title = "Catalog Grid Demo 01",
                clippedCornerEnabled = true
            )

            // Everything the grid shows comes from the three state holders passed in below, so a
            // click that changes previewItem redraws the preview without rebuilding the tiles.
            DemoPageFrame {
                // Copying Logger.sink into a local lets the null check below cover the call
                // itself, since a shared property read twice could change in between.
                val sink = Logger.sink
                // Logging happens only when both conditions hold. With no sink, or with a level
                // above DEBUG, the page renders with no log call.
                if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                    sink(tag, "rendering page", null, null, null)
                }
                // The second argument joins tag, "__" and the current location id, so each route
                // location gets its own distinct string. The three state objects are passed as
                // MutableState holders, not as their values, so the grid can read them and
                // recompose when they change.
                CatalogWithGrid.catalogWithGrid(
                    Modifier,
                    tag + "__" + ctx.location.id,
                    previewItem,
                    coverImageInfo,
                    catalogWithGridItems
                )
            }
        }

        /**
         * Runs from each tile's onClick lambda, with that tile's fixed position as index. It sets
         * the preview state that the page built in renderContent and handed to the grid.
         */
        private fun setPreviewItem(previewItem: MutableState<Previews.PreviewState>, previewData: List<Previews.PreviewState>, index: Int) {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                // The message shows the index and the hash code of the chosen entry. When the
                // index has no entry, the safe call produces null, and the string shows "null".
                sink(tag, "setPreviewItem $index - ${previewData.getOrNull(index)?.hashCode()}", null, null, null)
            }
            // getOrNull returns null for any index outside 0 until previewData.size, negative ones
            // included, so no exception is thrown. The elvis then stores the placeholder. For
            // example, index 5 with five entries writes PlaceholderPreview.
            previewItem.value = previewData.getOrNull(index) ?: Previews.PreviewData.PlaceholderPreview
        }
    }
}
