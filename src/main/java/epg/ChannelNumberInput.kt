/*
 * Shows a channel-number entry widget over the EPG grid and moves focus to the channel the user
 * types. Digit key events are wrapped and passed to the NumberPad.Input widget, but only while
 * `active` is true. When the widget appears, it records the focused row's id in `channelInputRow`
 * and moves down to sit level with the focused row. When a number is entered, the grid scrolls to
 * the row with the closest channel number. If the match is not exact and the favorites list is
 * active, an info notification is shown.
 */
package epg

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.badge.ChipFactory as NumberPad
import app.badge.KeyEventWrapper
import app.badge.NumberPad as Input
import keyevent.VirtualKeyEvent
import app.lane.TextComposables.LocalTextStyle
import app.navigation.R
import app.navigation.layer.digitsKeyFilter
import app.navigation.layer.Key
import app.navigation.layer.LayerScope as KeyboardFilters
import app.navigation.layer.LocalRootComponent
import app.notification.NotificationModel as NotificationModel2
import app.notification.notificationService
import androidx.compose.runtime.rememberUpdatedState as rememberLatest
import app.text.getString2 as string
import de.meldalio.android.compose.grid.EpgGridFocusManager
import de.meldalio.android.compose.services.notification.NotificationType
import de.meldalio.android.compose.storage.ActiveChannelList
import epg.grid.EpgGridRow
import settings.storage as LocalStorageHolder
import app.storage.AndroidStorage as SettingsStore
import epg.EpgGridDataItem as EpgFocusItem
import tv.theme.AppTheme
import kotlin.math.abs

@Composable
fun ChannelNumberInput(
    channelData: List<EpgGridRow<EpgChannelDataItem>>,
    focusContext: EpgGridFocusManager<EpgFocusItem>,
    channelInputRow: MutableState<String?>,
    active: State<Boolean>,
) {
    // Holds the most recent digit event. Each key press stores a new wrapper, which is what hands
    // the press to the input widget; the value is null until the first digit.
    var keyEvent by remember { mutableStateOf<KeyEventWrapper?>(null) }
    val context = LocalContext.current
    val layer = LocalRootComponent.current
    val settings: SettingsStore = LocalStorageHolder.current

    // The widget starts hidden at x 30 dp and y 0; only `onVisibilityChanged` changes it
    // afterwards.
    var widget by remember {
        mutableStateOf(
            ZOffset(
                visible = false,
                x = 60.dp / 2,
                y = 0.dp / 2
            )
        )
    }

    // The enter callback reads `channels.value`, so it always sees the latest channel list even
    // though the callback itself is not recreated.
    val channels = rememberLatest(channelData)

    // Digit key events are only forwarded to the number pad while the input is active.
    val onKey = remember(active) {
        {
            // The lambda returns true whether or not the input is active; only the forwarding
            // depends on `active`.
            it: VirtualKeyEvent ->
            if (active.value)
                keyEvent = KeyEventWrapper(it)
            true
        }
    }

    // Registers `onKey` together with `digitsKeyFilter`, so the handler is only installed for that
    // filter.
    KeyboardFilters.Key(KeyboardFilters.digitsKeyFilter, onKey = onKey)

    NumberPad.Input(
        modifier = Modifier
            .height(76.dp / 2)
            .offset { IntOffset(widget.x.roundToPx(), widget.y.roundToPx()) },
        id = "channelNumberInput",
        textStyle = LocalTextStyle.current.merge(AppTheme.typography.h3),
        keyEvent = keyEvent,
        visible = widget.visible,
        onVisibilityChanged = { it: Boolean ->
            if (it) {
                // If nothing is focused, `channelInputRow` keeps whatever value it had before.
                focusContext.model.focusData.value?.rowId?.let { rowId ->
                    channelInputRow.value = rowId
                }
            } else {
                // Hiding the widget always clears the recorded row.
                channelInputRow.value = null
            }
            val gridPosition = focusContext.model.gridPosition
            val posY = focusContext.model.focusPosition.value.posY - gridPosition.value.posY

            widget = widget.copy(
                visible = it,
                y = if (it) {
                    // `posY` is the focus offset minus the grid scroll offset. For example, focus
                    // at 200 dp with the grid at 120 dp gives 80 dp, which places the widget at
                    // 53.5 + 80 = 133.5 dp.
                    107.dp / 2 + posY
                } else {
                    0.dp / 2
                }
            )
        },
        onChannelEntered = {
            val list = channels.value.map { row ->
                row.id to row.items.last().data.chanNo.toInt()
            }

            // The row whose channel number is closest to the entered number.
            val result = list.minByOrNull { pair -> abs(it - pair.second) }
            if (result != null) {
                // With an empty channel list `result` is null and nothing happens. On a tie, such
                // as entering 5 between channels 4 and 6, the first such row in the list wins.
                focusContext.scrollToRow(result.first)
                // For example, entering 105 when only 104 exists scrolls to 104, and the notice is
                // shown only when the active list is MY_FAVORITES.
                if (it != result.second && settings.getActiveChannelList() == ActiveChannelList.MY_FAVORITES) {
                    // The result of `observe` is subscribed right away, and the returned
                    // subscription is not kept.
                    layer.notificationService().observe(
                        NotificationModel2(
                            message = context.string(R.string.epg_channel_not_in_favorites),
                            notificationType = NotificationType.Info
                        )
                    ).subscribe()
                }
            }

        }
    )
}
