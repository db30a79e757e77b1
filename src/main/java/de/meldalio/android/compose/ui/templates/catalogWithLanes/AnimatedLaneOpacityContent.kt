/*
 * Draws one catalog lane inside a box scope. First comes an optional background image that fades
 * in while the lane state is Below. Then the lane itself is wrapped in a monitoring layout that
 * tags it with its position, title, flex id, type and the selected tile name. The lane state is
 * only read here, while the page focus state is written when the rendered lane reports focus.
 * Audio lanes go to the audio renderer and landscape lanes to the landscape renderer; any other
 * item type renders nothing inside the layout.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import accessibility.LaneAccessibility
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor as Lanes
import fenvelor.render
import fenvelor.renderLaneBaseLandscape
import de.meldalio.util.log.Logger
import app.lane.TVImage
import app.monitoring.context.BaseAttribute
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.ui.layout.ContentScale
import app.list.ListSelectionState
import valraren.ValraRenScreen
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import tv.theme.AppTheme

/** Renders the lane's fading background image and the lane content. */
internal class AnimatedLaneOpacityContent(
    private val item: LaneItemData,
    private val isLeadingLane: Boolean,
    private val catalog: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val laneState: MutableState<LaneState>,
    private val selectionState: ListSelectionState,
    private val pageFocusState: MutableState<Global.PageFocusState>,
) {
    @Composable
    operator fun DemoPageFrameScope.invoke() {
        // Debug output is emitted only when the app's debug flag is on and the logger has a sink
        // at DEBUG level or lower; the check runs each time this body composes.
        if (AppContext.toComposeScope().toGenericComposableFlags().isDebugLoggingEnabled) {
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.DEBUG) {
                sink(
                    "T_CatalogWithLanes",
                    "CatalogWithLanesImplementation - render - CatalogLanes level 3 (${item.id})",
                    null,
                    null,
                    true,
                )
            }
        }
        // No background is drawn when the lane has no image URL; otherwise visibility follows the
        // lane state, fading in on Below and out on any other state.
        item.laneItem.backgroundImageUrl?.let { imageUrl ->
            AnimatedVisibility(
                visible = laneState.value == LaneState.Below,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The image is 160 dp wide and shifted up by 10 dp, with its height taken from the
                // theme; it is cropped to fill that box.
                TVImage(
                    modifier = Modifier
                        .height(AppTheme.current.imageHeight)
                        .width(320.dp / 2f)
                        .offset(y = -20.dp / 2f),
                    imageUrl = imageUrl,
                    imageAlignment = ContentScale.Crop,
                )
            }
        }
        // Keying by lane id keeps the remembered focus callbacks and other composition state tied
        // to the same lane when lanes move or are inserted.
        key(item.id) {
            // Falls back to the lane id when the lane has no colored title.
            val laneTitle = item.laneItem.coloredTitle?.text ?: item.id

            // The Y position is the lane index for the leading lane and the index plus 2
            // otherwise, so index 3 reports 5 for a non-leading lane; the tile-name entry is null
            // when no tile is selected, so the list may hold a null.
            ValraRenScreen.ValraRenLayout(
                baseAttributes = listOf(
                    BaseAttribute.ItemPositionYAttribute(
                        item.index + if (isLeadingLane) 0 else 2
                    ),
                    BaseAttribute.LaneNameAttribute(laneTitle),
                    BaseAttribute.LaneFlexIdAttribute(item.laneItem.flexId),
                    BaseAttribute.LaneTypeAttribute(item.laneItem.laneType),
                    catalog.value.selectedFenveLorTileName?.let {
                        BaseAttribute.FenveLorTileNameAttribute(
                            it
                        )
                    },
                )
            ) {
                // The theme supplies the start and end lane padding used by both renderers.
                with(AppTheme.current) {
                    // Only Audio and Landscape types render; each cast assumes laneItem's tile
                    // type matches item.type, and generic erasure means it is not checked when
                    // made.
                    if (item.type == LaneItemType.Audio) {
                        // Bottom padding is 72 dp halved, giving 36 dp, the same as for landscape
                        // lanes.
                        @Suppress("UNCHECKED_CAST")
                        Lanes.render(
                            modifier = Modifier.padding(
                                start = laneStartPadding,
                                end = laneEndPadding,
                                bottom = 72.dp / 2,
                            ),
                            laneId = item.id,
                            laneItem = item.laneItem as Lanes.LaneItem<Tiles.AudioTile<*>>,
                            selection = selectionState.selection,
                            onSelectionChanged = selectionState.onSelectionChanged,
                            accessibility = LaneAccessibility(
                                previousLaneTitle = item.previousLaneTitle,
                                nextLaneTitle = item.nextLaneTitle,
                            ),
                            onFocus = remember(pageFocusState) {
                                {
                                    // The lambda is remembered per page focus state object, so the
                                    // same callback is reused across recompositions; focus on any
                                    // tile of this lane marks the page as BelowStage.
                                    pageFocusState.value =
                                        Global.PageFocusState.BelowStage
                                }
                            }
                        )
                    } else if (item.type == LaneItemType.Landscape) {
                        @Suppress("UNCHECKED_CAST")
                        Lanes.renderLaneBaseLandscape(
                            modifier = Modifier.padding(
                                start = laneStartPadding,
                                end = laneEndPadding,
                                bottom = 72.dp / 2,
                            ),
                            laneId = item.id,
                            laneItem = item.laneItem as Lanes.LaneItem<Tiles.ILandscapeTile<*, *>>,
                            selection = selectionState.selection,
                            onSelectionChanged = selectionState.onSelectionChanged,
                            accessibility = LaneAccessibility(
                                previousLaneTitle = item.previousLaneTitle,
                                nextLaneTitle = item.nextLaneTitle,
                            ),
                            onFocus = remember(pageFocusState) {
                                {
                                    // Same rule as the audio lane: any focus in this lane sets the
                                    // page focus to BelowStage.
                                    pageFocusState.value =
                                        Global.PageFocusState.BelowStage
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
