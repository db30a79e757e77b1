package app.settings.components

import app.config3.CtsConfiguration
import app.config3.CtsRecordingBaseParameters
import app.notification.NotificationModel
import app.notification.NotificationService
import app.overlay.RecordingSettingsModel
import cts.model.RecordingSettings
import java.time.Duration

// The call forms of the recording settings page (RecordingSettings).

/** The log and focus tag of a page object: the name of its class (of the class around a companion). */
internal fun tagOf(owner: Any): String = owner.javaClass.name.substringAfterLast('.').substringBefore('$')

/** The recording settings page as the recordings menu shows it. */
@androidx.compose.runtime.Composable
fun RecordingSettings.Content.content() = show()

/** The same, as `RecordingSettings.Content()` (TitleComposables). */
@androidx.compose.runtime.Composable
operator fun RecordingSettings.Content.invoke() = show()

/** The page's notifications. */
internal fun NotificationService.show(model: NotificationModel) = observe(model)

/** The buffer options the configuration offers, in minutes: [startOptions] before a recording, [stopOptions] after it. */
internal val CtsConfiguration.recordingBuffers: CtsRecordingBaseParameters get() = recordingBaseParameters
internal val CtsRecordingBaseParameters.startOptions: List<Duration> get() = recordingsSettingsPrePaddingTimes.map { Duration.ofMinutes(it.toLong()) }
internal val CtsRecordingBaseParameters.stopOptions: List<Duration> get() = recordingsSettingsPostPaddingTimes.map { Duration.ofMinutes(it.toLong()) }

/** The stored settings under the page's names: the buffers, the series mode and one-click recording. */
internal val RecordingSettings.startBuffer: Duration get() = preBufferDuration
internal val RecordingSettings.stopBuffer: Duration get() = postBufferDuration
internal val RecordingSettings.recordingMode get() = recordingsMode
internal val RecordingSettings.onlyPosterOnMobile: Boolean get() = useOneClick

/** The settings with one-click recording off when [directRecordingDisabled]. */
internal fun RecordingSettings.copy(directRecordingDisabled: Boolean) = copy(useOneClick = !directRecordingDisabled)

/** The model's selections under the page's names. */
internal val RecordingSettingsModel.startBuffer: Duration? get() = getSelectedPreBuffer()
internal val RecordingSettingsModel.stopBuffer: Duration? get() = getSelectedPostBuffer()
internal val RecordingSettingsModel.seriesTimeMode get() = getRecordSeriesMode()
internal val RecordingSettingsModel.deleteMode get() = getDeleteMode()
