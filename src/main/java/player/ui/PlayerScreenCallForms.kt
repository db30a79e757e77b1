package player.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import app.navigation.layer.FlagProvider
import app.navigation.layer.LayerScope
import app.navigation.layer.ScopedFocusComponent
import app.ui.components.ProgressBarWithMarker
import app.ui.indicator.SelectionMarker
import app.ui.indicator.ThumbnailTile
import de.meldalio.android.compose.navigation.Element
import tiles.ThumbnailTileModel

/*
 * The player screen's call forms (written from PlayerScreen): the tree's element, marker, bar, thumbnail
 * and progress data under the names and parameters the screen gives them.
 */

/** The screen's element [id]; [onElementHandle] runs on OK (the handle's state change). */
@Composable
internal fun LayerScope.Element(id: String, onElementHandle: (() -> Unit)?, content: @Composable ScopedFocusComponent.() -> Unit) =
    Element(id = id, onClick = onElementHandle, content = content)

/** The element's own flag (set while it holds the focus): the handle's marker shows it selected. */
internal val ScopedFocusComponent.elementState: FlagProvider get() = visibilityFlag

/** The marker in the screen's form: [state] is the flag it shows. */
@Composable
internal fun SelectionMarker(modifier: Modifier, state: FlagProvider, onClick: (() -> Unit)?) =
    SelectionMarker(modifier = modifier, flagProvider = state, onClick = onClick)

/** The maxi bar with the timeshift buffer's end ([timeshiftProgress]) as its marker. */
@Composable
internal fun ProgressBarWithMarker(progress: Float, timeshiftProgress: Float?) =
    ProgressBarWithMarker(progress = progress, marker = timeshiftProgress)

/** The handle's thumbnail: [tile]'s image from [offset], [text] under it. */
@Composable
internal fun ThumbnailTile(modifier: Modifier, text: String?, tile: ThumbnailTileModel, offset: IntOffset) =
    ThumbnailTile(modifier = modifier, text = text, thumbnailTile = tile, imageOffset = offset)

/** The start and end times as the screen names them. */
internal val PlayerProgressbarData.startTime: String get() = starttime
internal val PlayerProgressbarData.endTime: String get() = endtime

/** The thumbnail at the player's position (each covers its tile's durationMs from startMs), -1 outside the tile. */
internal val PlayerProgressbarData.thumbnailIndex: Int
    get() = thumbnailTile?.takeIf { playerPositionMs >= it.startMs && it.durationMs > 0 }
        ?.let { ((playerPositionMs - it.startMs) / it.durationMs).toInt() } ?: -1
