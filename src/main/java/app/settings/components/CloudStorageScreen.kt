/*
 * Renders the cloud recording storage settings page: a storage bar plus buttons for info, clean-up
 * and delete. On first composition it subscribes to four repository streams that write storage
 * usage and three recording counts into remembered state, and each stream stops once the
 * remembered dispose signal emits. The page body reads that state, so new emissions recompose the
 * bar, while the button handlers read the counts only when clicked. The same monitoring parameters
 * and dispose signal are also handed to the recordings dialogs.
 */
package app.settings.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.runtime.rememberDisposeSignal
import app.compose.toTimeWindow
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.LocalRootComponent
import app.recordings.CacheRepository
import app.recordings.loadFilteredRecordings
import app.recordings.loadRecordingItems as loadFinishedRecordings
import app.recordings.loadRecordingStatus
import app.recordings.loadUnfinishedRecordings
import app.text.getFormattedString
import app.text.getResourceString
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.testing.TestTags
import recording.countItems
import storage.StorageSpaceBar
import storage.StorageSpaceInfo
import java.time.Duration

/**
 * Cloud recording storage management screen.
 */
interface CloudStorageScreen {

    /**
     * As the companion object, this is reached as CloudStorageScreen.render(), and the TAG
     * extension property declared on CloudStorageContent resolves here without qualification.
     */
    companion object CloudStorageContent {

        @Composable
        fun render() {
            val rootComponent = LocalRootComponent.current
            val context = LocalContext.current
            // Remembered so that every load below and both dialogs share one parameters instance
            // across recompositions.
            val monitoringParameters = remember { SystemMonitoringParameter() }
            // Stays null until the first status emission arrives; the page body substitutes zero
            // durations for that case.
            val storageInfo = remember { mutableStateOf<StorageSpaceInfo?>(null) }
            // The three counts start at 0, which also makes the matching dialog's empty flag true
            // until data arrives.
            val finishedCount = remember { mutableIntStateOf(0) }
            val scheduledCount = remember { mutableIntStateOf(0) }
            val filteredCount = remember { mutableIntStateOf(0) }
            // One signal is shared by all four subscriptions and both dialogs, so whatever emits
            // it ends every stream at once.
            val triggerEffect = rememberDisposeSignal()

            // Load storage usage and recording counts; every stream ends with the dispose signal
            DisposableEffect(Unit) {
                // Only this first load goes through the local variable; the other three fetch the
                // repository instance again.
                val surfaceId = CacheRepository.instance()
                // Each status emission is converted with toTimeWindow before being stored, and
                // assigning it recomposes the storage bar.
                surfaceId.loadRecordingStatus(monitoringParameters).doOnNext { info ->
                    storageInfo.value = info.toTimeWindow()
                }.takeUntil(triggerEffect).subscribe()
                // Each count is the sum of countItems over the emitted list, e.g. recordings
                // counting 3 and 1 give 4; an empty list gives 0.
                CacheRepository.instance().loadFinishedRecordings(monitoringParams = monitoringParameters).doOnNext { recordingsList ->
                    finishedCount.intValue = recordingsList.items.sumOf { recording ->
                        recording.countItems()
                    }
                }.takeUntil(triggerEffect).subscribe()
                // Unfinished recordings fill the scheduled count, which is passed only to the info
                // action.
                CacheRepository.instance().loadUnfinishedRecordings(monitoringParameters).doOnNext { recordingsList ->
                    scheduledCount.intValue = recordingsList.items.sumOf { recording ->
                        recording.countItems()
                    }
                }.takeUntil(triggerEffect).subscribe()
                // The filtered count drives the clean-up dialog's message and its empty flag.
                CacheRepository.instance().loadFilteredRecordings(false, false, true, monitoringParameters).doOnNext { recordingsList ->
                    filteredCount.intValue = recordingsList.items.sumOf { recording ->
                        recording.countItems()
                    }
                }.takeUntil(triggerEffect).subscribe()
                // Nothing is released here; the subscriptions end only through takeUntil on the
                // shared signal.
                onDispose { }
            }

            Dimens.T_Settings(
                modifier = Modifier,
                tag = TAG,
                data = Dimens.SettingsInfoPage(
                    headline = stringResource(ResourceIds.cloud_storage_headline),
                    subHeadline = stringResource(ResourceIds.cloud_storage_subtitle),
                ),
                legendLabel = stringResource(ResourceIds.cloud_storage_legend),
                largeDescription = stringResource(ResourceIds.cloud_storage_description),
                smallDescription = stringResource(ResourceIds.cloud_storage_hint),
                testTagOverride = TestTags.SETTINGS_RECORDINGS_CLOUD_HEADLINE,
                content = {
                    Column {
                        // Before any status arrives, the bar is drawn from an all-zero
                        // StorageSpaceInfo instead of null.
                        val npvrInfo = storageInfo.value ?: StorageSpaceInfo(Duration.ZERO, Duration.ZERO, Duration.ZERO)
                        // These two holders are remembered inside the content lambda and handed to
                        // the bar, so it can write to them while they persist across
                        // recompositions.
                        val mutableState = remember { mutableStateOf(Duration.ZERO) }
                        val mutableBooleanState = remember { mutableStateOf(false) }
                        StorageSpaceBar(
                            modifier = Modifier,
                            npvrInfo = npvrInfo,
                            durationState = mutableState,
                            booleanState = mutableBooleanState,
                            shouldAutoCache = false,
                            minimumWidth = 300.dp,
                        )
                        val rowModifier = Modifier.padding(top = 36.dp)
                        Row(modifier = rowModifier) {
                            // requestFocus is set only on this first button, making it the initial
                            // focus target of the row.
                            StyleCatalog.TaggedButton(
                                tag = "btnInfos",
                                label = stringResource(ResourceIds.cloud_storage_info_button),
                                requestFocus = true,
                            ) {
                                // The state holders themselves are passed rather than their
                                // current values, so the action reads whatever has loaded by that
                                // point.
                                ShowInfoAction(
                                    rootComponent = rootComponent,
                                    storageInfo = storageInfo,
                                    finishedCount = finishedCount,
                                    scheduledCount = scheduledCount,
                                    filteredCount = filteredCount,
                                )
                            }
                            val modifier = Modifier.padding(start = 12.dp)
                            StyleCatalog.TaggedButton(
                                modifier = modifier,
                                tag = "btnBereinigen",
                                label = stringResource(ResourceIds.cloud_storage_clean_up_button),
                            ) {
                                // The clean-up dialog passes true where the delete dialog passes
                                // false, and both pass a count-is-zero flag, which is computed
                                // here at click time from the latest filtered count.
                                showRecordingsDialog(
                                    rootComponent,
                                    getResourceString(context, ResourceIds.clean_up_dialog_title),
                                    getFormattedString(context, ResourceIds.clean_up_dialog_message, filteredCount.intValue),
                                    getResourceString(context, ResourceIds.clean_up_dialog_confirm),
                                    getResourceString(context, ResourceIds.clean_up_dialog_cancel),
                                    triggerEffect,
                                    true,
                                    getResourceString(context, ResourceIds.clean_up_dialog_done),
                                    getResourceString(context, ResourceIds.recordings_dialog_error),
                                    getResourceString(context, ResourceIds.clean_up_dialog_empty),
                                    filteredCount.intValue == 0,
                                    monitoringParameters,
                                )
                            }
                            val modifier2 = Modifier.padding(start = 12.dp)
                            StyleCatalog.TaggedButton(
                                modifier = modifier2,
                                tag = "btnLoeschen",
                                label = stringResource(ResourceIds.cloud_storage_delete_button),
                            ) {
                                // The delete dialog is built from the finished count, so a screen
                                // with no finished recordings passes true as the empty flag.
                                showRecordingsDialog(
                                    rootComponent,
                                    getResourceString(context, ResourceIds.delete_dialog_title),
                                    getFormattedString(context, ResourceIds.delete_dialog_message, finishedCount.intValue),
                                    getResourceString(context, ResourceIds.delete_dialog_confirm),
                                    getResourceString(context, ResourceIds.delete_dialog_cancel),
                                    triggerEffect,
                                    false,
                                    getResourceString(context, ResourceIds.delete_dialog_done),
                                    getResourceString(context, ResourceIds.recordings_dialog_error),
                                    getResourceString(context, ResourceIds.delete_dialog_empty),
                                    finishedCount.intValue == 0,
                                    monitoringParameters,
                                )
                            }
                        }
                    }
                },
            )
        }
    }
}
