package app.deleteusage

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dialog.DialogModel
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.ui.button.ButtonBehavior
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.testing.TestTags
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import de.meldalio.android.compose.ui.molecules.ChannelHeader as ChannelHeaderOf

// The delete VOD dialog's call forms of its item, its props and the widgets it draws.

/** The item's header: its logo, its text as title and its metadata. */
val DeleteUsageRightItem.message: String? get() = logoUrl
val DeleteUsageRightItem.title: String get() = itemText
val DeleteUsageRightItem.subtitle: Metadata.MetadataItem get() = metadata

fun DeleteUsageRightItem.Companion.logTag(): String = TAG

/** The dialog's result channel. */
val <T : DialogModel> DialogProps<T>.dialogModel: Subject<DialogResult> get() = message

/**
 * The VOD item whose usage right the dialog deletes, as the item's bookmark names it: after the
 * deletion its bookmark is set to its end. Null without a bookmark.
 */
class DeletedVodItem(val details: Details, val channel: String?, val image: String?, val bookmark: Reference?) {
    class Details(val id: String, val duration: Long?, val title: String?, val subtitle: String?, val series: String?)
    class Reference(val id: String)
}

val DeleteUsageRightItem.vodItem: DeletedVodItem?
    get() = bookmark?.let { mark ->
        DeletedVodItem(
            DeletedVodItem.Details(mark.bookmark.subjectId, mark.bookmark.duration, itemText, null, mark.bookmark.seriesId),
            null, logoUrl, DeletedVodItem.Reference(mark.bookmark.subjectId),
        )
    }

/** Saves the bookmark of [contentId] at [position] (the account's CTS bookmark; title, channel and image have no field in it). */
@Suppress("UNUSED_PARAMETER")
fun CacheRepository.Companion.saveBookmark(
    contentId: String,
    position: Long,
    duration: Long,
    title: String?,
    subtitle: String?,
    seriesId: String?,
    channel: String?,
    image: String?,
    bookmarkId: String?,
    monitoringParams: SystemMonitoringParameter,
): Observable<Unit> = savePlaybackPosition(contentId, position, duration, title, seriesId, null, null, null, monitoringParams)

/** [ChannelHeaderOf] in the dialog's call form: the logo, the name as title and the genre line as metadata. */
@Composable
fun ChannelHeader(modifier: Modifier = Modifier, channelLogo: String, channelName: String, channelGenre: Metadata.MetadataItem) =
    ChannelHeaderOf(modifier = modifier, channelLogoUrl = channelLogo, title = channelName, metadata = channelGenre)

/** The dialog's buttons: [initialFocus] is the button's autofocus. */
@Composable
fun ButtonComponents.TaggedButton(
    tag: String,
    text: String,
    icon: Int?,
    style: ButtonBehavior,
    initialFocus: Boolean,
    testTag: TestTags? = null,
    onClick: () -> Unit,
) = TaggedButton(tag = tag, text = text, icon = icon, style = style, autofocus = initialFocus, testTag = testTag, onClick = onClick)

/**
 * The dialog's button container by its [tag]. [clearFocusOnResume] is not kept: the focus enters
 * on the button that asks for it (the delete button).
 */
@Composable
fun LayerScope.Container(tag: String, clearFocusOnResume: Boolean, content: @Composable ContainerScope.() -> Unit) =
    Container(id = tag, content = content)
