package app.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.dialog.DialogFunc
import app.dialog.DialogMessage
import app.dialog.DialogModel
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.dialog.DialogServiceApi
import app.dialog.MessageEvent
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.ui.paragraph.ParagraphContent
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.FocusRegistry
import app.notification.NotificationRequest
import app.notification.NotificationService
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.testing.TestTags
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import storage.StorageSpaceInfo
import kotlin.reflect.KClass

// The call forms of the recordings menu's pages (SingletonsC, the cloud storage page and its PVR dialogs).

/** The cloud storage page as the recordings menu shows it. */
@Composable
fun CloudStorageScreen.CloudStorageContent.content() = render()

/** The cloud storage info dialog as the PVR dialog shows it. */
@Composable
fun CloudStorageInfoDialog.Companion.component(props: DialogProps<CloudStorageInfoProps>) = Content(props)

/** The info button's action: the cloud storage info dialog with the counts loaded so far. */
fun ShowInfoAction(rootComponent: FocusRegistry, storageInfo: State<StorageSpaceInfo?>, finishedCount: State<Int>, scheduledCount: State<Int>, filteredCount: State<Int>) =
    PvrDialogs.showPvrDialog(rootComponent, storageInfo, finishedCount, scheduledCount, filteredCount)

/** The clean-up and delete buttons' action: [PvrDialogs.showDialog]. */
fun showRecordingsDialog(
    rootComponent: FocusRegistry, title: String, message: String, btnOkText: String, btnCancelText: String, disposeComposable: Observable<Unit>,
    excludePlanned: Boolean, successMessage: String, errorMessage: String, noRecordingsMessage: String, showNoRecordingsMessage: Boolean, parameter: SystemMonitoringParameter,
) = PvrDialogs.showDialog(rootComponent, title, message, btnOkText, btnCancelText, disposeComposable, excludePlanned, successMessage, errorMessage, noRecordingsMessage, showNoRecordingsMessage, parameter)

/** The cloud storage page's form of the settings template: the legend label over its large and small descriptions. */
@Composable
internal fun Dimens.T_Settings(
    modifier: Modifier, tag: String, data: Dimens.SettingsInfoPage, legendLabel: String, largeDescription: String, smallDescription: String,
    testTagOverride: TestTags, content: @Composable () -> Unit,
) = T_Settings(modifier = modifier, tag = tag, data = data, headline = largeDescription, sublineData = smallDescription, topSpacerData = legendLabel, headlineTestTag = testTagOverride, content = content)

/** The cloud storage page's buttons: [requestFocus] takes the focus first. */
@Composable
internal fun StyleCatalog.TaggedButton(modifier: Modifier = Modifier, tag: String, label: String, requestFocus: Boolean = false, onClick: () -> Unit) =
    TaggedButton(modifier = modifier, tag = tag, text = label, autofocus = requestFocus, onClick = onClick)

/** The info dialog's close button. */
@Composable
internal fun KeyButton(modifier: Modifier, text: String, icon: Int, onClick: () -> Unit) =
    app.keyboard.KeyButton(modifier = modifier, id = text, iconRes = icon, onClick = onClick)

/** The info dialog's rows, the label taking [labelWidthPercent] of the width. */
@Composable
internal fun TextRows(textRows: List<ParagraphContent.ParagraphRow>, labelWidthPercent: Int) = app.lane.TextRows(textRows, firstColumnPercent = labelWidthPercent)

/** A dialog's message named [message]; the dialog service closes the dialog with it. */
internal fun DialogResult(message: String): DialogResult = DialogMessage(message)

/** Sends [result] on the dialog's message stream. */
internal fun Subject<DialogResult>.dispatch(result: DialogResult) = onNext(result)

/** The PVR dialogs' form of [DialogServiceApi.show]: [content] shows [data]. */
internal fun <T : DialogModel> DialogServiceApi.show(content: DialogFunc<T>, data: T) = show(content, data)

/** The PVR dialogs' buttons: [buttonId] names the button. */
internal fun DialogButton(buttonId: String, text: String, messageType: KClass<out MessageEvent>, icon: Int? = null, autofocus: Boolean = false) =
    app.dialog.DialogButton(buttonId, text, messageType, icon, autofocus)

/** The PVR dialogs' notifications. */
internal fun NotificationService.showNotification(notificationModel: NotificationRequest) = showNotification(notificationModel)
