package recording.demo

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import app.demo4.StringKeys
import app.navigation.layer.FocusNavigator
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.Key
import app.recording.RecordingModels
import app.recording.recordingSubPage
import bbcode.FormattedText
import compose.router.Location
import compose.router.RouterComponent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.RecordingMenuType
import de.meldalio.android.compose.navigation.Container
import app.navigation.layer.ContainerScope
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import java.time.Duration
import storage.StorageSpaceInfo

/*
 * The call forms of the recording list demo (RecordingListDemoScreens), which is written against
 * other names of the recordings page's list, preview and metadata: each hands on to the built one.
 */

/** The sample logos and background of the demo's items (a guess: the logos the app ships). */
internal val StringKeys.logoItem1: Int get() = detailPageLogo
internal val StringKeys.logoItem2: Int get() = detailPageSecondLogo
internal val StringKeys.logoHome: Int get() = sharedPreviewLogo
internal val StringKeys.backgroundItem5: Int get() = background

/** The formatted text the builder holds. */
internal fun FormattedText.Builder.valueOf(): FormattedText = build()

/** The location's id, which the demo's container tag names its route. */
internal val Location<*>.route: Int get() = id

/** The storage figures in the demo's terms: the maximum, the space taken and what remains. */
internal fun StorageSpaceInfo(maxAvailable: Duration, takenSpace: Duration, remainingSpace: Duration) =
    StorageSpaceInfo(totalSpace = maxAvailable, usedSpace = takenSpace, remainingSpace = remainingSpace)

/** A preview in the demo's form: the logo, title, description, metadata and background of a mini preview. */
internal object PreviewItem {
    fun Data(
        logo: String? = null,
        title: String,
        description: String = "",
        metadata: Metadata.MetadataItem? = null,
        background: String? = null,
    ) = Previews.PreviewState.Mini(channelLogoUrl = logo, title = title, description = description, metadata = metadata, backgroundImage = background)
}

internal val Previews.PreviewSingleton.Item: PreviewItem get() = PreviewItem

/** Metadata in the demo's form: [genres] are the metadata texts. */
internal fun Metadata.Companion.Data(
    batchText: FormattedText? = null,
    batchIcon: Int? = null,
    genres: List<String> = listOf(),
    soundQuality: Metadata.Constants.SoundQuality? = null,
    videoQuality: Metadata.Constants.VideoQuality? = null,
    rating: Float? = null,
) = Metadata.MetadataItem(batchText, batchIcon, metadata = genres, soundQuality = soundQuality, videoQuality = videoQuality, rating = rating)

/** A container that takes the focus back as it loses it ([onFocusLost]). */
@Composable
internal fun LayerScope.Container(tag: String, onFocusLost: (FocusNavigator) -> Unit, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, onFocusLeave = onFocusLost, content = content)

/** A key handler whose [onAction] says whether it handled the key. */
@Composable
internal fun LayerScope.Key(filter: KeyFilter, onAction: () -> Boolean) = Key(filter) { onAction() }

/**
 * The recordings list in the demo's form: the demo's entries become the list's rows (a count makes
 * a series, the time its expiry), DELETE on a row runs [onDeleteItem], RED starts the selection mode
 * and, in it, OK or RED marks a row ([onToggleSelection] with true).
 */
@Composable
internal fun RecordingModels.Companion.recordingSubPage(
    pageTag: String,
    menuType: RecordingMenuType,
    recordings: List<RecordingModels.Recording<String>>,
    selectionModeActive: MutableState<Boolean>,
    selectedItems: MutableState<Int>,
    remainingDuration: MutableState<Duration>,
    storageSpaceInfo: MutableState<StorageSpaceInfo>,
    contentBottomPadding: Dp,
    context: Context,
    history: RouterComponent<MainRouterIntent>,
    enabled: State<Boolean>,
    deleteDelay: State<Long>,
    onDeleteItem: (RecordingModels.Recording<String>?, Int) -> Unit,
    onToggleSelection: (Boolean, Int, RecordingModels.Recording<String>?) -> Unit,
) {
    val rows = recordings.map {
        RecordingModels.RecordingItem<recording.RecordingItem>(
            title = it.title,
            isSeries = it.count > 0,
            expires = it.time,
            totalSubItems = it.count,
            newSubItems = if (it.highlighted) it.count else 0,
            textIcon = it.icon,
            textIconFocused = it.focusedIcon,
            previewData = it.preview,
            deleted = it.deleted,
        )
    }
    recordingSubPage(
        ids = this, tag = pageTag, type = menuType, items = rows,
        busy = selectionModeActive, alreadySelectedCount = selectedItems,
        playbackPosition = remainingDuration, loadingState = storageSpaceInfo,
        context = context, history = history,
        panelState = remember { mutableStateOf(null) },
        isFilterActive = remember { mutableStateOf(false) },
        daysToShowIconBeforeDeletion = remember { mutableStateOf(0L) },
        doDeleteRecording = { row, _ -> rows.indexOf(row).let { onDeleteItem(recordings.getOrNull(it), it) } },
        onSelectionChange = { _, _, row -> rows.indexOf(row).let { onToggleSelection(selectionModeActive.value, it, recordings.getOrNull(it)) } },
        onSelectAll = { },
        doPlayInstant = { },
        doPlayRecording = { },
        doSelectItem = { },
        finishedState = enabled,
        scaleProvider = contentBottomPadding,
        scrollHintState = remember { mutableStateOf(false) },
    )
}
