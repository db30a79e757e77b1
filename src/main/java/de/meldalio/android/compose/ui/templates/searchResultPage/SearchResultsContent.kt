/*
 * Renders the body of the search results page from the current page data. Each non-empty lane
 * becomes a scrollable section whose layout is picked from the type of its first tile. Each
 * section passes its bounds to scrollSection together with the LANES section and the padding value
 * that matches its layout. When every lane is empty and noResults is set, an upper-cased header
 * with a fixed count of 0 and a title is shown instead. A wide spacer always closes the content.
 */
package de.meldalio.android.compose.ui.templates.searchResultPage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle as LocalAppTextStyle
import app.lane.ScrollableSection
import app.lane.TextComposables.StringText
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme
import java.util.Locale

@Composable
internal fun SearchResultsContent(
    pageState: State<SearchResultPage.SearchResultPageData>,
    scrollSection: suspend (SearchResultPage.Constants.SearchResultPageSections, Offset?, Float) -> Unit,
    sectionPadding: Dp,
    scrollState: ScrollState,
    sectionKey: String,
    landscapePadding: Dp,
) {

    // Empty lanes are dropped before indexing, so index counts only non-empty lanes: with lanes
    // [empty, A, B], A gets index 0 and B gets index 1.
    val data = pageState.value.lanes.filter { !it.isEmpty }

    // rememberLaneState is called outside key(index), so its remembered state is tied to the call
    // order in this loop.
    data.forEachIndexed { index, lane ->

        val selectionState = rememberLaneState(lane, pageState.value.query)

        // Each lane's section is grouped by its position among the non-empty lanes.
        key(index) {
            // The first tile decides the layout for the whole lane. A lane whose first tile
            // matches none of these types draws nothing.
            when (lane.tiles.firstOrNull()) {
                is Tiles.SimpleTile -> {
                    // Portrait lanes use sectionPadding both in the scroll call and as the lane's
                    // padding.
                    ScrollableSection({ bounds ->
                        scrollSection(SearchResultPage.Constants.SearchResultPageSections.LANES, bounds, sectionPadding.value)
                    }) {
                        PortraitLane(
                            scrollState = scrollState,
                            padding = sectionPadding,
                            key = sectionKey,
                            index = index,
                            lane = lane,
                            selection = selectionState,
                        )
                    }
                }
                is Tiles.TypedTile -> {
                    // Landscape lanes use landscapePadding instead, both in the scroll call and as
                    // the lane's padding.
                    ScrollableSection({ bounds ->
                        scrollSection(SearchResultPage.Constants.SearchResultPageSections.LANES, bounds, landscapePadding.value)
                    }) {
                        LandscapeLane(
                            scrollState = scrollState,
                            padding = landscapePadding,
                            key = sectionKey,
                            index = index,
                            lane = lane,
                            selection = selectionState,
                        )
                    }
                }
                is Tiles.AudioTile<*> -> {
                    // Audio lanes reuse sectionPadding and are drawn by ScrollSectionContent,
                    // which depends on this branch for its cast to audio tiles.
                    ScrollableSection({ bounds ->
                        scrollSection(SearchResultPage.Constants.SearchResultPageSections.LANES, bounds, sectionPadding.value)
                    }) {
                        ScrollSectionContent(
                            scrollState = scrollState,
                            padding = sectionPadding,
                            key = sectionKey,
                            index = index,
                            lane = lane,
                            selection = selectionState,
                        )
                    }
                }
                else -> {}
            }
        }
    }

    // Empty state, shown when every lane is empty
    if (pageState.value.lanes.all { it.isEmpty }) {
        // all is also true for an empty lane list, so a page with no lanes reaches this point too.
        // Without noResults, nothing is shown.
        val noResults = pageState.value.noResults
        if (noResults != null) {
            // Header row, inset with the same start and end spacing as the lanes.
            Row(
                modifier = Modifier
                    .padding(start = AppTheme.spacing.small, end = AppTheme.spacing.pageEnd),
            ) {
                // Locale.ROOT keeps the upper-casing the same on every device locale. The weight
                // with fill set to false lets the header shrink so the counter stays visible on
                // its single line.
                StringText(
                    modifier = Modifier.weight(1f, fill = false),
                    text = noResults.text.uppercase(Locale.ROOT),
                    maxLines = 1,
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.sectionHeader),
                )
                // The counter is always "0" here and sits 6.dp (12.dp / 2) after the header.
                StringText(
                    modifier = Modifier.padding(start = 12.dp / 2f),
                    text = "0",
                    style = LocalAppTextStyle.current.merge(AppTheme.typography.sectionCounter),
                )
            }
            // The empty-state title sits 21.dp (42.dp / 2) below the header and carries the test
            // tag used to find the empty results.
            StringText(
                modifier = Modifier.padding(
                    start = AppTheme.spacing.small,
                    top = 42.dp / 2f,
                    end = AppTheme.spacing.pageEnd,
                ),
                text = noResults.title,
                testTag = TestTags.SEARCH_RESULTS_EMPTY,
            )
        }
    }

    // This spacer is emitted whether or not there are results, adding 540.dp (1080.dp / 2) of
    // width after all sections.
    Spacer(modifier = Modifier.width(1080.dp / 2))
}
