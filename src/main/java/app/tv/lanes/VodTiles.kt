package app.tv.lanes

import android.content.Context
import app.R
import cts.model.ExtendedBookmarkIndex
import app.lanes.VoDInfrastructure
import app.navigation.layer.sanitizeId
import recording.ExtendedRecordingsList
import app.text.getFormattedString
import app.text.getString2
import app.tv.teaser.createTile
import app.tv.teaser.baseToAudioTile as toAudioTile
import app.tv.teaser.baseToTile as toLaneTile
import app.tv.teaser.baseToFenveLorTile as toFenveLorTile
import app.user.ItemIndex
import util.nullIfEmpty
import compose.router.RouteScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.PersonItem
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import feeds.LogicalChannelData
import optionpanel.CheckableItem2
import optionpanel.OptionPanelActionItemExtra
import optionpanel.OptionPanelItem
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.OptionPanelSeparatorItem
import optionpanel.VisibilityItem
import fenvelor.FenveLor
import tvhs.model.GridItem

/**
 * Maps the [GridItem]s of the grid to AudioTiles, keeping the order of the items; items of a kind
 * without an audio tile are left out.
 */
fun UnstructuredGridResponse.mapAllTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
): List<Tiles.AudioTile<out GridItem>> = content.items.mapNotNull { item ->
    item.toAudioTile(context, onClick, onAction, onFocusIn, onUpdateRequested)
}

/**
 * Maps GridItems to lane tiles (TypedTile) for poster-row rendering.
 *
 * When [mapPublicValueChannels] is true, the items are first resolved against
 * [publicValueSettings] and [channels] before they are mapped.
 *
 * When the grid asks for numbered tiles, every ContentTile gets a consecutive position
 * that starts after the offset of the current page.
 */
fun UnstructuredGridResponse.mapGridTiles(
    context: Context,
    recordingList: ExtendedRecordingsList,
    bookmarks: ExtendedBookmarkIndex,
    infrastructure: VoDInfrastructure,
    publicValueSettings: ItemIndex,
    channels: LogicalChannelData,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
    subscribedItems: List<String> = emptyList(),
    mapPublicValueChannels: Boolean = false,
): List<Tiles.TypedTile<*, out GridItem>> {
    // Numbering continues from the page offset: with offset 20, the first numbered tile gets
    // position 21, the next 22, and so on. A grid without pagination starts at 1.
    var startPosition = content.page?.offset ?: 0
    // Resolving runs before numbering, so positions follow the resolved list rather than the raw
    // content items.
    val items = if (mapPublicValueChannels) {
        content.items.resolvePublicValueChannels(publicValueSettings, channels)
    } else {
        content.items
    }
    return items.map { gridItem ->
        val tile = gridItem.toLaneTile(
            context = context,
            recordingList = recordingList,
            infrastructure = infrastructure,
            bookmarks = bookmarks,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested,
            subscribedItems = subscribedItems,
        )
        // Only ContentTiles take a number. Other tile types pass through unchanged and do not use
        // up a position, so the numbers stay consecutive across the ContentTiles.
        if (this.content.numbering && tile is Tiles.ContentTile<out GridItem>) {
            // The counter is incremented before it is read, so no tile ever gets the offset value
            // itself.
            tile.copy(
                topNumber = ++startPosition,
            )
        } else {
            tile
        }
    }
}

/**
 * Builds an [OptionPanelModel] from the facets, sort options and reset link of an
 * [UnstructuredGridResponse].
 *
 * The resulting model contains:
 *  - A "factItems" list with an entry for each facet that has a caption.
 *  - A "sortItems" list of [CheckableItem2] entries for each sort option that has a link.
 *  - A separated action item to reset all filters & sort criteria, when both lists are present.
 *
 * Returns `null` when the response has no filter or sort data to display.
 *
 * @param ctx     Active route scope used to derive the panel ID.
 * @param context Android context for localized strings.
 */
fun UnstructuredGridResponse.buildFilterOptions(
    ctx: RouteScope<*, *>,
    context: Context,
): OptionPanelModel<String>? {
    // Only facets with a selected value count here. An empty list gives a null summary instead of
    // a blank one.
    val facetOptions = this.content.facet.mapNotNull { it.value }

    // summary of the selected facet values
    val activeFilters = facetOptions.nullIfEmpty()
        ?.joinToString(", ")
        ?.let { context.getFormattedString(R.string.OPF3_ACTIVE_FILTERS, it) }
    // caption of the first sort option that can be reset
    val activeSorting = this.content.sort.firstOrNull { it.reset != null }
        ?.caption
        ?.let { context.getFormattedString(R.string.OPF3_ACTIVE_SORTING, it) }

    // Indexes are counted after the caption filter. Together with the caption they keep IDs
    // distinct even when two facets share a caption.
    val sortFacets: List<OptionPanelItem<String>> = this.content.facet
        .filter { it.caption != null }
        .mapIndexed { indexFacet, facetListItem ->
            if (facetListItem.value == null) {
                // facet without a value: list item with its options as sub-items
                val subItems = (facetListItem.values ?: emptyList())
                    .filter { caption -> caption.caption != null }
                    .mapIndexed { indexFacetItem, facetItem ->
                        val triggerId =
                            "${(facetListItem.caption ?: "facet")}_${facetItem.id ?: "item"}_${indexFacetItem}".sanitizeId()
                        // The sub-item index is part of the trigger ID, so values with the same or
                        // a missing id still get different IDs.
                        OptionPanelActionItemExtra(
                            id = triggerId,
                            title = facetItem.caption ?: "<caption>",
                            amount = facetItem.count,
                            extraData = facetItem.apply?.href ?: ""
                        )
                    }
                // A facet whose values all lack captions yields null here. filterNotNull then
                // drops it, so no empty sub-list is shown.
                if (subItems.isNotEmpty()) {
                    OptionPanelListItem(
                        id = "${(facetListItem.caption ?: "facet")}_${indexFacet}".sanitizeId(),
                        title = facetListItem.caption ?: "<facet>",
                        items = subItems
                    )
                } else {
                    null
                }
            } else {
                // facet with a value: selected checkable item that links to its reset
                CheckableItem2(
                    id = "${(facetListItem.caption ?: "facet")}_${indexFacet}".sanitizeId(),
                    title = (facetListItem.caption ?: "<facet>") + ": " + facetListItem.value,
                    isChecked = true,
                    selectionText = facetListItem.value,
                    extraData = facetListItem.reset?.href ?: "",
                )
            }
        }
        .filterNotNull()

    // An option with a reset link counts as active. If it has no href of its own, it falls back to
    // that reset link.
    val sortFilters = this.content.sort
        .filter { it.caption != null }
        .mapIndexed { i, sortFacet ->
            CheckableItem2(
                id = "${(sortFacet.caption ?: "sort")}_${i}".sanitizeId(),
                title = sortFacet.caption ?: "<sort>",
                isChecked = (sortFacet.reset?.href != null),
                extraData = sortFacet.href ?: sortFacet.reset?.href ?: "",
            )
        }

    // Options with neither an href nor a reset link (an empty link) have nothing to follow, so they
    // are left out of the panel.
    val filterableSortCriteria = sortFilters.filter { it.extraData.isNotEmpty() }


    // The order is fixed: the filter section, then the sort section, then the separator and reset
    // action.
    val actionPanelItems = mutableListOf<VisibilityItem<String>>()
    if (sortFacets.isNotEmpty())
        actionPanelItems.add(
            OptionPanelListItem(
                id = "factItems",
                title = context.getString2(R.string.OPF3_SECTION_FILTER_ITEMS),
                items = sortFacets
            )
        )
    if (filterableSortCriteria.isNotEmpty())
        actionPanelItems.add(
            OptionPanelListItem(
                id = "sortItems",
                title = context.getString2(R.string.OPF3_SECTION_SORT_ITEMS),
                items = filterableSortCriteria
            )
        )

    val resetAllHref = this.content.links.resetAll?.href
    if (resetAllHref != null) {
        // Reset-all is added only when both sections exist. With just filters or just sorting, it
        // is omitted even if the link is present.
        if (sortFacets.isNotEmpty() && filterableSortCriteria.isNotEmpty()) {
            actionPanelItems.add(OptionPanelSeparatorItem<String>())
            // The count text joins whichever summaries exist with " / ". When neither exists it is
            // an empty string.
            actionPanelItems.add(
                OptionPanelActionItemExtra(
                    id = "resetAll",
                    title = context.getString2(R.string.OPF3_FILTER_RESET_ACTION),
                    selectionText = listOfNotNull(
                        activeFilters,
                        activeSorting
                    ).joinToString(" / "),
                    extraData = resetAllHref
                )
            )
        }
    }

    // With no section and no reset action there is nothing to show, so the caller gets null rather
    // than an empty panel.
    if (actionPanelItems.isNotEmpty()) {
        // The panel ID is derived from the route location, so each route gets its own panel ID.
        val rootPage = OptionPanelRootPage(
            id = "gridOptions__${ctx.location.id}",
            title = context.getString2(R.string.OPF3_PAGE_HEADER_TITLE),
            feedbackText1 = context.getString2(R.string.OPF3_MULTIFILTER_FOOTER_HINT),
            items = actionPanelItems
        )
        return OptionPanelModel(rootPage)
    }
    return null
}

/**
 * Maps the [PersonItem]s of this grid to portrait tiles.
 *
 * Other grid items are skipped, as are PersonItems for which the mapper returns null.
 */
fun UnstructuredGridResponse.mapPosterTiles(
    context: Context,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
): List<Tiles.PortraitTile<PersonItem>> = content.items
    .filterIsInstance<PersonItem>()
    .mapNotNull { item ->
        item.createTile(
            context = context,
            onClick = onClick,
            onAction = onAction,
            onFocusIn = onFocusIn,
            onUpdateRequested = onUpdateRequested,
        )
    }

/**
 * Maps each [GridItem] in this grid to a [FenveLor.FenveLorTile].
 *
 * Items whose mapped tile is not a FenveLorTile are skipped.
 */
fun UnstructuredGridResponse.mapFocusableTiles(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>,
): List<FenveLor.FenveLorTile<GridItem>> {
    // Tiles that are not FenveLorTiles become null through the safe cast and are dropped. The
    // result can be shorter than content.items.
    return content.items.mapNotNull { gridItem ->
        gridItem.toFenveLorTile(
            onClick = onClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            subscribedItems = subscribedItems,
        ) as? FenveLor.FenveLorTile<GridItem> // TODO: more type safety
    }
}

/**
 * Returns the title of the grid's category, or `null` when the grid has no category.
 */
fun UnstructuredGridResponse.getCategoryId(): String? = this.content.category?.title

/**
 * Returns `true` when at least one facet of the grid has a value.
 */
fun UnstructuredGridResponse.hasFacetValues(): Boolean {
    // This is the same condition that fills the active-filter summary in buildFilterOptions.
    return this.content.facet.any { it.value != null }
}

/**
 * The grid's title: its header's title, null without a header.
 */
fun UnstructuredGridResponse.getGridTitle(): String? = content.header?.title

/**
 * A grid is promoted when its header carries a header image (the promotion banner).
 */
fun UnstructuredGridResponse.hasPromotion(): Boolean = content.header?.headerImage != null
