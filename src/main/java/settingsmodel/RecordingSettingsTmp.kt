package settingsmodel

import cts.model.RecordingSettings
import de.meldalio.tv.cts.model.PvrDeletionMode
import de.meldalio.tv.cts.model.PvrRecordingMode
import java.time.Duration

/** The stored recording settings (CTS), as the recording settings page names them. */
typealias RecordingSettingsTmp = RecordingSettings

/** Recording settings with the one-click recording flag [onlyPosterOnMobile], the modes and the buffers. */
fun RecordingSettingsTmp(onlyPosterOnMobile: Boolean, recordingMode: PvrRecordingMode, deletionMode: PvrDeletionMode, startBuffer: Duration, stopBuffer: Duration) =
    RecordingSettings(onlyPosterOnMobile, recordingMode, deletionMode, preBuffer = startBuffer, postBuffer = stopBuffer)
