package app.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.badge.KeyEventWrapper
import app.lane.TextComposables.StringText as Text
import app.R
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.LocalFocusOnEnter
import de.meldalio.android.compose.ui.molecules.MiniplayerItems
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import io.reactivex.rxjava3.subjects.PublishSubject
import player.ui.PlayerProgressbarData

/**
 * The maxi player's scrolled content, as [MaxiplayerPage] calls it inside its column: the mini player section (mini
 * player, skip button, function buttons, progress bar) and below it the lanes that have tiles ([TileSectionsContent]).
 * The page's optional states get their empty defaults here: no item yet, no key event, no index callback, no subject.
 */
@Composable
internal fun ColumnScope.MaxiplayerPageContent(
    scrollState: androidx.compose.foundation.ScrollState,
    visibilityState: MutableState<PlayerPageStates.MaxiPlayerVisibilityState>,
    tileRow1: MutableState<List<Tiles.TypedTile<*, *>>>,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem?>,
    tileRow2: MutableState<List<Tiles.TypedTile<*, *>>>,
    tileRow3: MutableState<List<Tiles.TypedTile<*, *>>>,
    tileRow4: MutableState<List<Tiles.TypedTile<*, *>>>,
    showTiles: State<Boolean>,
    tileRow6: MutableState<List<Tiles.TypedTile<*, *>>>,
    tileRow5: MutableState<List<Tiles.TypedTile<*, *>>>,
    keyEvent: State<KeyEventWrapper?>?,
    isFocused: MutableState<Boolean>,
    onIndexChange: ((Int) -> Unit)?,
    bingeWatchingState: State<PlayerPageStates.BingeWatchingState?>?,
    onBack: () -> Unit,
    onNext: () -> Unit,
    laneId: String,
    visibilitySubject: PublishSubject<PlayerPageStates.MaxiPlayerVisibilityState>?,
    functions: State<List<PlayerPageStates.PlayerFunction>>,
    playerProgressbarData: MutableState<PlayerProgressbarData?>,
    playerHandleState: MutableState<PlayerHandleState>,
    onClose: (() -> Unit)?,
) {
    val item = remember(miniplayerItem) { derivedStateOf { miniplayerItem.value ?: MiniplayerItems.MiniplayerItem() } }
    val noKeyEvent = remember { mutableStateOf<KeyEventWrapper?>(null) }
    val subject = visibilitySubject ?: remember { PublishSubject.create() }
    val binge = remember(bingeWatchingState) { derivedStateOf { bingeWatchingState?.value ?: PlayerPageStates.BingeWatchingState() } }
    @Suppress("UNCHECKED_CAST")
    TileSectionsContent(
        scrollState, visibilityState, tileRow1, item, tileRow2, tileRow3, tileRow4, showTiles, tileRow5, tileRow6,
        keyEvent ?: noKeyEvent, isFocused, onIndexChange ?: {}, binge, onBack, onNext, laneId, subject, functions,
        playerProgressbarData, playerHandleState as MutableState<PlayerHandleState?>, onClose ?: {},
    ).renderSections(this)
}

/** A section of the maxi player's column: the mini player section, placed through the section's position tracker. */
@Composable
internal fun ScrollableSection(onActivated: suspend Density.(Offset?) -> Unit, content: MiniplayerSectionContent) =
    app.lane.ScrollableSection(onActivated) { content.renderContent(this) }

/** A lane of the maxi player's column, placed through the section's position tracker. */
@Composable
internal fun ScrollableSection(onActivated: suspend Density.(Offset?) -> Unit, content: TileRowContent) =
    app.lane.ScrollableSection(onActivated) { content.renderTiles(this) }

/** The maxi player is hidden: its mini player and function buttons are left out (the progress bar stays). */
internal val PlayerPageStates.MaxiPlayerVisibilityState.hidden: Boolean get() = !visible

/** Whether the content's recap or intro may be skipped now, as the skip button asks. */
internal fun PlayerPageStates.BingeWatchingState.skippingRecapPossible(): Boolean = skippingRecapPossible
internal fun PlayerPageStates.BingeWatchingState.skippingIntroPossible(): Boolean = skippingIntroPossible

/** The lanes' offsets in the maxi player's column: where a lane is scrolled to, the step between lanes, the first lane. */
internal val PlayerPageStates.Dimensions.laneOffset: Dp get() = PLAYER_PAGE_LANE_OFFSET
internal val PlayerPageStates.Dimensions.laneSpacing: Dp get() = PLAYER_PAGE_LANE_SPACING
internal val PlayerPageStates.Dimensions.lanesStartOffset: Dp get() = PLAYER_PAGE_LANES_START_OFFSET

/**
 * The skip button of the binge-watching state: it names what can be skipped (the recap first, then the intro). OK goes
 * to [onLongPressDown] as it is pressed and to [onLongPressUp] as it is released.
 */
@Composable
internal fun SkipButtonContent(
    bingeState: State<PlayerPageStates.BingeWatchingState?>,
    onLongPressDown: () -> Unit,
    onLongPressUp: () -> Unit,
) {
    val label = if (bingeState.value?.skippingRecapPossible == true) stringResource(R.string.skip_recap) else stringResource(R.string.skip_intro)
    LayerScope.Key(KeyFilter(KeyCodeConfig.OK_KEY), onKey = { onLongPressDown() }, onLongKey = {}, onKeyUp = { onLongPressUp() })
    StyleCatalog.TaggedButton(
        modifier = Modifier.padding(top = PlayerPageStates.Dimensions.PLAYER_PAGE_BINGE_WATCHING_BUTTON_OFFSET, start = PlayerPageStates.Dimens.startPadding),
        tag = "skipButton", text = label, autofocus = LocalFocusOnEnter.current,
    )
}

/** The player's function buttons in a row, each with its hint, its icon and its click; the one marked autofocus takes the focus. */
@Composable
internal fun ItemListContent(data: State<List<PlayerPageStates.PlayerFunction>>) {
    Row(Modifier.padding(top = PlayerPageStates.Dimensions.PLAYER_PAGE_FUNCTIONAL_BUTTONS_OFFSET, start = PlayerPageStates.Dimens.startPadding)) {
        data.value.forEach { function ->
            StyleCatalog.TaggedButton(
                modifier = Modifier.padding(end = 12.dp),
                tag = function.id, text = function.hintText.orEmpty(), icon = function.icon, autofocus = function.autofocus,
                disabled = function.disabled, testTag = function.testTagTV, onClick = function.onClick,
            )
        }
    }
}

/**
 * The progress bar: the start time, the bar with the played part and the end time, or the handle's time while the
 * player seeks or pauses. BACK on it ends the maxi player ([onDismiss]).
 */
@Composable
internal fun ProgressBarContent(
    progressDataState: State<PlayerProgressbarData?>,
    playerHandleState: State<PlayerHandleState?>,
    visibilityState: State<PlayerPageStates.MaxiPlayerVisibilityState>,
    onDismiss: () -> Unit,
) {
    val data = progressDataState.value ?: return
    LayerScope.Element(id = "progressbarHandle", autofocus = LocalFocusOnEnter.current) {
        LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { onDismiss(); true }
        app.playback.state.LocalProgressbarKeys.current()
        Row(
            Modifier.padding(top = PlayerPageStates.Dimensions.PLAYER_PAGE_PROGRESSBAR_OFFSET, start = PlayerPageStates.Dimens.startPadding)
                .width(960.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(if (playerHandleState.value != PlayerHandleState.PLAY) data.playerHandleTime ?: data.starttime else data.starttime)
            Box(Modifier.padding(horizontal = 12.dp).weight(1f).height(4.dp).background(Color.DarkGray)) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(data.progress.coerceIn(0f, 1f)).background(Color.White))
            }
            Text(data.endtime)
        }
    }
}
