/*
 * Connects a Compose call site to a MediaSessionWrapper. The wrapper is created once with the
 * current Context and is handed the metadata, queue and playback streams on every composition. It
 * is released when the composable leaves the composition, and its commands stream is returned to
 * the caller. mediaSessionEffect passes its arguments to sessionFlow in the same order.
 */
package app.demo.mediasession

import io.reactivex.rxjava3.core.Observable
import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.compose.runtime.ObserveLifecycleEvent
import de.meldalio.util.log.Logger
import media.session.MediaSessionMessage
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionQueueData
import media.session.MediaSessionWrapper

@SuppressLint("RestrictedApi")
@Composable
private fun sessionFlow(
    metadata: Observable<MediaSessionMetaData>,
    playback: Observable<MediaSessionPlaybackData>,
    queue: Observable<MediaSessionQueueData>? = null,
) : Observable<MediaSessionMessage> {
    val context = LocalContext.current

    val mediaSessionWrapper = remember {
        // remember has no keys, so a later Context change does not create a new wrapper.
        MediaSessionWrapper(context, tag = "MediaSessionEffect")
    }

    // Lifecycle events are only logged.
    ObserveLifecycleEvent { _, event ->
        Logger.d("MediaSessionEffect") { "lifecycle $event" }
    }

    // the streams are handed over on every composition so that a switched queue takes effect
    mediaSessionWrapper.setMetadata(metadata)
    // queue may be null, which is its default.
    mediaSessionWrapper.setQueue(queue)
    mediaSessionWrapper.setPlaybackState(playback)

    DisposableEffect(Unit) {
        onDispose {
            // Release happens once, when the composable leaves the composition, because the effect
            // is keyed on Unit.
            mediaSessionWrapper.release()
        }
    }
    return mediaSessionWrapper.commands
}

@Composable
fun mediaSessionEffect(
    status: Observable<MediaSessionMetaData>,
    media: Observable<MediaSessionPlaybackData>,
    queue: Observable<MediaSessionQueueData>? = null,
) : Observable<MediaSessionMessage> = sessionFlow(status, media, queue)
