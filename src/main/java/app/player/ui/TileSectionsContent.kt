/*
 * Builds the scrollable body of the maxi player. It shows a miniplayer section first and then,
 * unless the visibility state is reduced, a row of tiles for each lane that has content. The
 * constructor only stores state holders and callbacks. renderSections reads their current values
 * during composition, so a change to any of them recomposes the lane list. Each lane's vertical
 * offset comes from its position in the filtered list, a shared lane spacing and a start offset.
 * Every section is wrapped in a ScrollableSection that is driven by the same ScrollState.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.reactivex.rxjava3.subjects.Subject as BehaviorSubject2
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.landscapeHeight
import player.ui.PlayerProgressbarData
import app.badge.KeyEventWrapper
import app.navigation.ResourceIds
import app.lane.ScrollableSection
import app.list.rememberFocusedIndex
import resources.StringResources
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope as LaneSectionState
import layout.SpacerCompose

/**
 * Scrollable content of the maxi player: the miniplayer section followed by
 * the tile lanes that have content.
 */
internal class TileSectionsContent(
    private val scrollState: ScrollState,
    private val visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val firstTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    private val infoTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val thirdLaneTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val fourthLaneTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val fourthLaneFlag: State<Boolean>,
    private val fifthLaneTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val sixthLaneTiles: MutableState<List<Tiles.TypedTile<*, *>>>,
    private val keyEventState: State<KeyEventWrapper?>,
    private val isExpanded: MutableState<Boolean>,
    private val onIndexSelected: (Int) -> Unit,
    private val bingeWatchingState: State<PlayerPageStates.BingeWatchingState>,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val sectionTitle: String,
    private val visibilitySubject: BehaviorSubject2<PlayerPageStates.MaxiPlayerVisibilityState>,
    private val playerFunctions: State<List<PlayerPageStates.PlayerFunction>?>,
    private val progressbarData: MutableState<PlayerProgressbarData?>,
    private val playerHandleState: MutableState<PlayerHandleState?>,
    private val onCloseClick: () -> Unit
) {

    /**
     * Emits its sections in a fixed order: the miniplayer, a small gap, the lanes, then a tall
     * trailing spacer. The miniplayer section receives most of the constructor's callbacks and
     * states, while the lane rows share only the scroll and visibility state and the section
     * title.
     */
    @Composable
    fun renderSections(laneSectionState: LaneSectionState) {
        // Miniplayer header section
        ScrollableSection(
            onActivated = scrollState.onActivated(Dp(0f) / 2),
            content = MiniplayerSectionContent(
                scrollState = scrollState,
                visibilityState = visibilityState,
                miniplayerItem = miniplayerItem,
                keyEventState = keyEventState,
                isExpanded = isExpanded,
                onIndexSelected = onIndexSelected,
                bingeWatchingState = bingeWatchingState,
                onPrimaryClick = onPrimaryClick,
                onSecondaryClick = onSecondaryClick,
                sectionTitle = sectionTitle,
                visibilitySubject = visibilitySubject,
                playerFunctions = playerFunctions,
                progressbarData = progressbarData,
                playerHandleState = playerHandleState,
                onCloseClick = onCloseClick
            )
        )

        // When the visibility state is reduced, only the miniplayer section is emitted, with no
        // gap, lanes or bottom spacer.
        if (!visibilityState.value.reduced) {
            // Dp(20f) / 2 gives a 10 dp gap between the miniplayer and the first lane.
            SpacerCompose(
                modifier = Modifier.requiredHeight(Dp(20f) / 2)
            )

            // The same offset is passed to every lane, both for activation and to TileRowContent.
            val offsetParameter = PlayerPageStates.Dimensions.laneOffset
            // One vertical step per lane is the landscape tile height plus the lane spacing.
            // TileRowContent also receives this value as vertSpacing.
            val vertSpacingPx = landscapeHeight(FenveLor.Defaults) + PlayerPageStates.Dimensions.laneSpacing
            // This is the offset of the first lane. Later lanes add whole multiples of the step
            // computed above.
            val lanesStart = PlayerPageStates.Dimensions.lanesStartOffset

            // The info lane comes second when a channel number is known, last otherwise;
            // lanes without content are dropped.
            val items = listOfNotNull(
                FenveLor.LaneItem(
                    coloredTitle = StringResources.stringResource(ResourceIds.first_lane_title),
                    tiles = firstTiles.value,
                    isEmpty = firstTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                ) to false,
                if (miniplayerItem.value.channelNumber != null) {
                    // A lane counts as empty only when it holds no ConfigurableTile instances, so
                    // a lane whose tiles are all of other types is dropped. The Boolean in each
                    // pair is false for every lane except the fourth, which takes fourthLaneFlag.
                    FenveLor.LaneItem(
                        coloredTitle = StringResources.stringResource(ResourceIds.info_lane_title),
                        tiles = infoTiles.value,
                        isEmpty = infoTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                    ) to false
                } else null,
                FenveLor.LaneItem(
                    coloredTitle = "${StringResources.stringResource(ResourceIds.third_lane_title)} (${thirdLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().size})",
                    tiles = thirdLaneTiles.value,
                    isEmpty = thirdLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                ) to false,
                FenveLor.LaneItem(
                    coloredTitle = StringResources.stringResource(ResourceIds.fourth_lane_title),
                    tiles = fourthLaneTiles.value,
                    isEmpty = fourthLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                ) to fourthLaneFlag.value,
                FenveLor.LaneItem(
                    coloredTitle = "${StringResources.stringResource(ResourceIds.fifth_lane_title)} (${fifthLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().size})",
                    tiles = fifthLaneTiles.value,
                    isEmpty = fifthLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                ) to false,
                FenveLor.LaneItem(
                    coloredTitle = "${StringResources.stringResource(ResourceIds.sixth_lane_title)} (${sixthLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().size})",
                    tiles = sixthLaneTiles.value,
                    isEmpty = sixthLaneTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                ) to false,
                if (miniplayerItem.value.channelNumber == null) {
                    // The two channelNumber checks are exact opposites, so the info lane is added
                    // exactly once. The third, fifth and sixth titles append their
                    // ConfigurableTile count; for example, three such tiles give "Title (3)".
                    FenveLor.LaneItem(
                        coloredTitle = StringResources.stringResource(ResourceIds.info_lane_title),
                        tiles = infoTiles.value,
                        isEmpty = infoTiles.value.filterIsInstance<Tiles.ConfigurableTile>().isEmpty()
                    ) to false
                } else {
                    // listOfNotNull removes this null before the emptiness filter runs.
                    null
                }
            ).filter { !it.first.isEmpty }

            // idx counts positions after filtering, so the offsets have no gaps. If the first lane
            // is dropped, the next lane gets idx 0 and a mainOffset of lanesStart; the lane at idx
            // 2 gets 2 × step + lanesStart. Each lane remembers its own focused index, starting at
            // 0.
            items.forEachIndexed { idx, lane ->
                val focusedIndexState = rememberFocusedIndex(0)

                // The miniplayer activates at Dp(0f) / 2, which is zero, while every lane
                // activates at offsetParameter.
                ScrollableSection(
                    onActivated = scrollState.onActivated(offsetParameter),
                    content = TileRowContent(
                        scrollState = scrollState,
                        mainOffset = vertSpacingPx * idx + lanesStart,
                        offsetParameter = offsetParameter,
                        vertSpacing = vertSpacingPx,
                        sectionTitle = sectionTitle,
                        position = idx,
                        lane = lane,
                        focusedIndexState = focusedIndexState,
                        visibilityState = visibilityState
                    )

                )
            }

            // Dp(1080f) / 2 adds 540 dp of height below the last lane, which extends the
            // scrollable range past it.
            SpacerCompose(
                modifier = Modifier.requiredHeight(Dp(1080f) / 2)
            )
        }
    }
}
