/*
 * Builds the second catalog-grid demo page from a placeholder, five preview entries and 41
 * generated content tiles whose decorations depend on the tile index. Three remembered states are
 * handed to CatalogWithGrid.catalogWithGrid: the grid data, the current preview and the image
 * info. Focusing a tile calls setPreviewItem, which picks a preview by the tile index and writes
 * both the preview and image states, so the grid can show them. Clicking a tile starts a
 * DemoPortalIntent through the route history. The grid data starts as an empty array and is
 * replaced with the built tiles before the page frame is rendered.
 */
package dratabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.catalog.grid.CatalogWithGrid
import app.catalog.grid.catalogWithGrid
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.indicator.PartnerLogoItem
import app.lane.resourceUrl
import app.list.ListItem
import app.navigation.DrawableIds
import bbcode.FormattedText
import bbcode.appendBold
import compose.router.RouteScope
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews.PreviewState as PreviewData
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.templates.catalogwithgrid.CatalogWithGrid02DemoIntent
import de.meldalio.util.log.Logger

interface CatalogWithGrid02Screen {
    /**
     * Holds the screen's composable entry point and its preview helper, and is reached through
     * CatalogWithGrid02Screen.content and as the receiver of the TAG extension.
     */
    companion object CatalogWithGrid02Content {
        /**
         * Selects the preview for a tile index and updates two states at once, so the preview and
         * its background image stay in step; previewList must be non-empty, because a size of zero
         * makes the modulo throw.
         */
        private fun MutableState<PreviewData>.setPreviewItem(
            previewList: List<PreviewData>,
            index: Int,
            imageInfo: MutableState<CatalogWithGrid.ImageInfo>
        ) {
            // Logs lazily: the message lambda is only built if the logger evaluates it.
            Logger.apply {
                debug(TAG) { "setPreviewItem $index" }
            }
            // The index wraps around the list, for example index 14 with six previews gives 14 % 6
            // = 2, which is previewItem03; a negative index yields a negative remainder, getOrNull
            // returns null and the placeholder is used.
            val item = previewList.getOrNull(index % previewList.size) ?: PreviewData.PlaceholderPreview
            value = item
            // The background URL becomes the item's image only when the item is a
            // PreviewData.Mini, otherwise null; copy keeps every other ImageInfo field unchanged.
            imageInfo.value = imageInfo.value.copy(backgroundImageUrl = (item as? PreviewData.Mini)?.backgroundImage)
        }

        // end of set preview function
        @Composable
        fun content(ctx: RouteScope<MainRouterIntent, CatalogWithGrid02DemoIntent>) {
            // initialize data to render list, then set loaded state with actual items.
            val catalogWithGridDataSlot = remember {
                // remember keeps this state across recompositions; its empty array and "<empty>"
                // title are the starting value until the generated tiles are assigned below.
                mutableStateOf(
                    CatalogWithGrid.CatalogWithGridData<String>(
                        items = emptyArray<ListItem<CatalogWithGrid.CatalogWithGridItem<String>>>(),
                        title = "<empty>"
                    )
                )
            }
            // local state.
            val previewInfoSlot = remember { mutableStateOf<PreviewData>(PreviewData.PlaceholderPreview) }
            // Both image fields start as null, so no background shows until a tile gains focus.
            val imageInfoSlot = remember { mutableStateOf(CatalogWithGrid.ImageInfo(null, null)) }
            // preview items
            val channelLogoUrl = resourceUrl(StringKeys.previewChannelLogo)
            // Looked up again for previewItem03 as resources1, with the same key.
            val resources = resourceUrl(StringKeys.previewBackground)
            // Shows a channel logo and no partner logos, which is the reverse of previewItem03.
            val previewItem02 = PreviewData.PreviewItem(
                channelLogoUrl = channelLogoUrl,
                partnerLogoUrls = null,
                title = "Lane Preview 02",
                description = "Lorem Ipsum dolor sit amet",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("Heute 20:15", "ab 12"),
                    soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    videoQuality = Metadata.Constants.VideoQuality.UHD,
                    rating = null,
                    batchText = null,
                    batchIcon = null
                ),
                backgroundImage = resources
            )
            val resources1 = resourceUrl(StringKeys.previewBackground)
            // Uses two partner logos instead of a channel logo and is the only entry given a
            // rating of 3.5 and a bold batch text with an icon.
            val previewItem03 = PreviewData.PreviewItem(
                channelLogoUrl = null,
                partnerLogoUrls = listOf(
                    PartnerLogoItem(
                        resourceUrl(DrawableIds.ic_catalog_360pvr_r)
                    ), PartnerLogoItem(
                        resourceUrl(DrawableIds.ic_catalog_360_star)
                    )
                ),

                title = "Lane Preview 03",
                description = "Lorem Ipsum dolor sit amet",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("Gestern 17:89", "ab 88", "Ipsum"),
                    soundQuality = Metadata.Constants.SoundQuality.STEREO,
                    videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                    rating = 3.5f,
                    batchText = FormattedText.Builder()
                        .appendBold("Batch").toFormattedString(),
                    batchIcon = DrawableIds.ic_brand_logo

                ),
                backgroundImage = resources1

            )
            // Passes no backgroundImage argument, so this entry relies on the parameter's default;
            // setting it through a tile also sets a null image URL unless the item is a Mini.
            val previewItem04 = PreviewData.PreviewItem(
                channelLogoUrl = null,
                partnerLogoUrls = null,
                title = "Lane Preview 04",
                description = "Minions ipsum jeje wiiiii aaaaaah hahaha bappleees. Wiiiii aaaaaah hana dul sae butt. Hahaha para tú tatata bala tu bee do bee do bee do wiiiii po kass butt po kass tatata bala tu tatata bala tu. Belloo! tank yuuu! Daa bappleees baboiii. La bodaaa poulet tikka masala potatoooo bananaaaa poopayee bee do bee do bee do la bodaaa potatoooo uuuhhh chasy. La bodaaa me want bananaaa! Daa daa wiiiii butt underweaaar. Hana dul sae butt hahaha hahaha wiiiii. Poopayee jiji ti aamoo! Underweaaar potatoooo gelatooo potatoooo.",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("Übermorgen 83:87", "Meta", "Data", "ab -5"),
                    soundQuality = null,
                    videoQuality = Metadata.Constants.VideoQuality.SD,
                    rating = 5f,
                    batchText = null,
                    batchIcon = null
                ),

            )
            val previewItem05 = PreviewData.PreviewItem(
                channelLogoUrl = null,
                partnerLogoUrls = null,
                title = "Lane Preview 05",
                description = "Minions ipsum jeje wiiiii aaaaaah hahaha bappleees. ",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("Übergestern 11:11", "Deta", "Mata", "ab 17,23"),
                    soundQuality = Metadata.Constants.SoundQuality.STEREO,
                    videoQuality = Metadata.Constants.VideoQuality.SD,
                    rating = 5f,
                    batchText = null,
                    batchIcon = null
                ),
            )
            val previewItem06 = PreviewData.PreviewItem(
                channelLogoUrl = null,
                partnerLogoUrls = null,
                title = "Lane Preview 06",
                description = "Hahaha para tú tatata bala tu bee do bee do bee do wiiiii po kass butt po kass tatata bala tu tatata bala tu. Belloo! tank yuuu! Daa bappleees baboiii. La bodaaa poulet tikka masala potatoooo bananaaaa poopayee bee do bee do bee do la bodaaa potatoooo uuuhhh chasy. La bodaaa me want bananaaa! Daa daa wiiiii butt underweaaar. Hana dul sae butt hahaha hahaha wiiiii. Poopayee jiji ti aamoo! Underweaaar potatoooo gelatooo potatoooo.",
                metadata = Metadata.MetadataItem(
                    metadata = listOf("Von Jetzt bis Gleich", "oder auch nicht"),
                    soundQuality = Metadata.Constants.SoundQuality.STEREO,
                    videoQuality = Metadata.Constants.VideoQuality.HD,
                    rating = 5f,
                    batchText = null,
                    batchIcon = null
                )
            )

            // Index 0 is the placeholder, so tiles 0, 6, 12 and so on, whose index modulo six is
            // 0, show the placeholder preview when focused.
            val previewItemList = listOf(
                PreviewData.PlaceholderPreview,
                previewItem02,
                previewItem03,
                previewItem04,
                previewItem05,
                previewItem06,
            )
            // The range 0..40 is inclusive, which gives 41 tiles whose dataIndex equals their
            // position.
            val items = (0..40).toList().map { i ->
                val tSerial = "Tile$i"
                val callUrl = "nothing"
                // Tiles 0, 3, 6 and so on get a background image.
                val bgImageUrl = when (i % 3) {
                    0 -> resourceUrl(StringKeys.previewBackground)
                    else -> null
                }
                // Only tiles 0, 5, 10 and so on get a channel logo.
                val channelLogoUrl = when (i % 5) {
                    0 -> resourceUrl(StringKeys.tileChannelLogo)
                    else -> null
                }

                val progress = when (i % 3) {
                    // Only indices with remainder 1 reach this branch, so i is never zero; for
                    // example i = 1 gives 10, capped to 0.96, i = 10 gives 1.0, capped to 0.96,
                    // and i = 13 gives about 0.77.
                    1 -> (10f / i.toFloat()).coerceAtMost(.96f)
                    else -> null
                }
                // The editorial label (i % 4 == 1) and the icon label below (i % 4 == 2) use
                // different remainders, so no tile carries both.
                val editorialLabel = when (i % 4) {
                    1 -> "E-Label"
                    else -> null
                }
                val iconLabel = when (i % 4) {
                    2 -> "S-Label"
                    else -> null
                }
                // Tiles 0, 7, 14, 21, 28 and 35 show their own index as the top number.
                val topNumber = when (i % 7) {
                    0 -> i
                    else -> null
                }
                // Each tile's callbacks capture its own i and the shared state slots, so focus
                // updates the same preview and image states that the grid reads.
                ListItem(
                    dataIndex = i,
                    data = CatalogWithGrid.CatalogWithGridItem(
                        callUrl = callUrl,
                        tile = Tiles.ContentTile(
                            "TileData",
                            id = tSerial,
                            contentDescription = "",
                            backgroundImageUrl = bgImageUrl,
                            channelLogoUrl = channelLogoUrl,
                            topNumber = topNumber,
                            progress = progress,
                            editorialLabel = editorialLabel,
                            iconLabel = iconLabel,
                            iconLabelIcon = null,
                            onFocusIn = {
                                previewInfoSlot.setPreviewItem(previewItemList, i, imageInfoSlot)
                            },
                            onClick = {
                                ctx.history.startIntentAsync(DemoPortalIntent())
                            },
                        )
                    )
                )
            }
            // This assignment runs every time the composable body runs, replacing the remembered
            // empty data with a new object that holds the 41 tiles and is marked as loaded.
            catalogWithGridDataSlot.value =
                CatalogWithGrid.CatalogWithGridData(
                    items = items.toTypedArray(),
                    title = "Catalog Grid Demo 02",
                    isLoaded = true,
                )
            // Everything inside the frame lambda is the page content. The log call below fires
            // each time that lambda composes.
            DemoPageFrame {

                Logger.apply {
                    debug(TAG) { "rendering page" }
                }
                // The tag joins TAG and the current location name with a double underscore, for
                // example "CatalogWithGrid02Demo__" followed by that name.
                CatalogWithGrid.catalogWithGrid(
                    Modifier,
                    tag = TAG + "__" + ctx.location.name(),
                    previewInfoState = previewInfoSlot,
                    imageInfoState = imageInfoSlot,
                    catalogWithGridDataState = catalogWithGridDataSlot
                )
            }
        }
    }
}
