/*
 * Holds a recording configuration in serializable form, storing the pre- and post-recording
 * buffers as whole minutes and exposing them as transient Duration values computed from those
 * minutes. Besides the primary constructor, it can be built from CtsRecordingBaseParameters
 * defaults or from Duration buffers; both secondary constructors delegate to the primary one.
 */
package cts.model

import app.config3.CtsRecordingBaseParameters
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.PvrDeletionMode
import de.meldalio.tv.cts.model.PvrRecordingMode
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.time.Duration

/**
 * Fields marked EncodeDefault are written even when they hold their default; publisher, version
 * and recordingQuality follow the format's default-encoding setting.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("de.meldalio.tv.cts.model.RecordingSettings")
data class RecordingSettings(
  val publisher: String? = null,
  val version: Int? = null,
  @EncodeDefault val useOneClick: Boolean = false,
  @EncodeDefault val recordingsMode: PvrRecordingMode = PvrRecordingMode.Single,
  @EncodeDefault val deletionMode: PvrDeletionMode = PvrDeletionMode.SpaceFull,
  val recordingQuality: CtsQuality = CtsQuality.HD,
  @EncodeDefault val preBuffer: Int = 0,
  @EncodeDefault val postBuffer: Int = 0,
) {

  /**
   * Not serialized; the initializer runs again on decoding, so it always matches preBuffer (for
   * example, 5 gives five minutes).
   */
  @Transient
  val preBufferDuration: Duration = Duration.ofMinutes(preBuffer.toLong())

  @Transient
  val postBufferDuration: Duration = Duration.ofMinutes(postBuffer.toLong())


  /**
   * Quality stays HD and publisher and version stay null, because the parameters supply no values
   * for them.
   */
  constructor(recordingParameters: CtsRecordingBaseParameters) : this(
    useOneClick = recordingParameters.defaultUseOneClick,
    recordingsMode = recordingParameters.defaultRecordingsMode.findRecordingMode(),
    deletionMode = recordingParameters.defaultDeletionMode.findDeletionMode(),
    preBuffer = recordingParameters.defaultPreBuffer,
    postBuffer = recordingParameters.defaultPostBuffer,
  )

  /**
   * Minutes are truncated, so a 90-second Duration stores 1.
   */
  constructor(
    useOneClick: Boolean = false,
    recordingsMode: PvrRecordingMode = PvrRecordingMode.Single,
    deletionMode: PvrDeletionMode = PvrDeletionMode.SpaceFull,
    recordingQuality: CtsQuality = CtsQuality.HD,
    preBuffer: Duration,
    postBuffer: Duration,
  ) : this(
    publisher = null,
    version = null,
    useOneClick,
    recordingsMode,
    deletionMode,
    recordingQuality,
    preBuffer.toMinutes().toInt(),
    postBuffer.toMinutes().toInt(),
  )

  companion object;
}
