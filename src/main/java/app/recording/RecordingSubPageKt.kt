package app.recording

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.ResourceIds
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.text.getString2
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import java.time.Duration
import storage.StorageSpaceInfo
import tv.theme.AppTheme
import recording.RecordingItem as RecordingTask

/**
 * The recordings page's list (RecordingListView shows it; no file held it): the nPVR storage of
 * the finished recordings, then one row per entry (a series with its count, the marks of the
 * selection mode, an expiry hint). OK on a row runs [doPlayInstant], PLAY [doPlayRecording],
 * DELETE [doDeleteRecording]; RED marks the row ([onSelectionChange]); focusing a row selects it
 * ([doSelectItem]); MENU opens the option panel that [panelState] holds.
 */
@Composable
fun recordingSubPage(
    ids: RecordingModels.Companion,
    tag: String,
    type: RecordingMenuType,
    items: List<RecordingModels.RecordingItem<RecordingTask>>,
    busy: MutableState<Boolean>,
    alreadySelectedCount: MutableState<Int>,
    playbackPosition: MutableState<Duration>,
    loadingState: MutableState<StorageSpaceInfo>,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    panelState: State<(() -> Unit)?>,
    isFilterActive: State<Boolean>,
    daysToShowIconBeforeDeletion: State<Long>,
    doDeleteRecording: (RecordingModels.RecordingItem<RecordingTask>, Boolean) -> Unit,
    onSelectionChange: (Boolean, Boolean, RecordingModels.RecordingItem<RecordingTask>) -> Unit,
    onSelectAll: (RecordingModels.RecordingItem<RecordingTask>?) -> Unit,
    doPlayInstant: (RecordingModels.RecordingItem<RecordingTask>) -> Unit,
    doPlayRecording: (RecordingModels.RecordingItem<RecordingTask>) -> Unit,
    doSelectItem: (RecordingModels.RecordingItem<RecordingTask>) -> Unit,
    finishedState: State<Boolean>,
    scaleProvider: Dp,
    scrollHintState: State<Boolean>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 48.dp, top = 48.dp + scaleProvider.coerceAtLeast(0.dp)).testTag(tag)) {
        val storage = loadingState.value
        if (type == RecordingMenuType.RecordingListFinishedMenu) {
            Text(
                text = context.getString2(ResourceIds.cloudStorageSpaceValue, storage.usedSpace.toHours(), storage.totalSpace.toHours(), storage.remainingSpace.toHours()),
                color = AppTheme.colors.secondaryText,
            )
        }
        if (busy.value) {
            // The selection mode: how many recordings are marked, and their length.
            Text(text = "${alreadySelectedCount.value} / ${playbackPosition.value.toMinutes()} min", color = AppTheme.colors.text)
        }
        if (finishedState.value && items.isEmpty() && isFilterActive.value) {
            Text(text = context.getString2(ResourceIds.filterEmptyMessage), color = AppTheme.colors.secondaryText)
        }
        LayerScope.Container(id = tag) {
            if (scrollHintState.value) {
                LayerScope.Key(filter = KeyFilter(listOf(KeyCodeConfig.MENU_KEY, KeyCodeConfig.OPTION_KEY))) {
                    panelState.value?.let { open -> open(); true } ?: false
                }
            }
            items.forEachIndexed { index, item ->
                LayerScope.Element(
                    id = "recording_$index",
                    autofocus = index == 0,
                    onFocusEnter = { doSelectItem(item) },
                    onClick = { if (busy.value) onSelectionChange(true, false, item) else doPlayInstant(item) },
                ) {
                    LayerScope.Key(filter = KeyFilter(listOf(KeyCodeConfig.PLAY_KEY, KeyCodeConfig.PAUSEPLAY_KEY))) { doPlayRecording(item); true }
                    LayerScope.Key(filter = KeyFilter(KeyCodeConfig.DELETE_KEY)) { doDeleteRecording(item, false); true }
                    LayerScope.Key(filter = KeyFilter(KeyCodeConfig.RED_KEY)) { onSelectionChange(true, true, item); true }
                    val focused = visibilityFlag.flag.value
                    Row(Modifier.modifyFocus().applyFocusModifier().background(if (focused) AppTheme.colors.focusBackground else Color.Transparent).padding(8.dp)) {
                        val marked = if (busy.value) (if (item.deleted.value) "[x] " else "[ ] ") else ""
                        val count = if (item.isSeries) " (+${item.totalSubItems})" else ""
                        Text(text = marked + item.title + count, color = AppTheme.colors.text)
                        if (item.isExpiringWithin(daysToShowIconBeforeDeletion.value)) {
                            Text(text = " " + context.getString2(ResourceIds.recordingExpired), color = AppTheme.colors.secondaryText)
                        }
                    }
                }
            }
        }
    }
}
