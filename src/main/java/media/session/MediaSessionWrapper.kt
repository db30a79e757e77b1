/*
 * Owns a platform MediaSession and feeds it from up to three observables: metadata, playback state
 * and queue. Each setter disposes its previous subscription and subscribes to the new source.
 * Transport commands from the session come back out through commands. The init block installs the
 * callback, sets no rating type, optionally adds a session activity and activates the session. The
 * builders are reused across emissions, so a field missing from a later emission keeps its last
 * value. release completes commands and drops the subscriptions before releasing the session;
 * after that the setters do nothing.
 */
package media.session

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaDescription
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaSession
import android.media.session.PlaybackState
import app.adb.AdbPayloadMessage
import app.adb.toJson
import app.rx.extensions.toObservable
import de.meldalio.util.log.Logger
import messages.IntentMessage
import messages.Intent2 as IntentTarget
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiPredicate
import io.reactivex.rxjava3.subjects.PublishSubject

class MediaSessionWrapper(
    context: Context,
    private val tag: String,
    private val intentTarget: IntentTarget? = null,
) {
    /**
     * The session is created with the same tag string the caller passed in.
     */
    val mediaSession: MediaSession = MediaSession(context, tag)

    /**
     * These builders are fields rather than locals so that values accumulate across emissions.
     */
    private val metadataBuilder = MediaMetadata.Builder()

    private val descriptionBuilder = MediaDescription.Builder()

    private val playbackBuilder = PlaybackState.Builder()

    /**
     * A PublishSubject delivers only the commands sent after a subscriber joins; earlier commands
     * are not replayed.
     */
    private val commandSubject = PublishSubject.create<MediaSessionMessage>()

    val commands = commandSubject.toObservable()

    /**
     * The stored source lets a setter ignore a repeat call with the same observable.
     */
    private var metadata: Observable<MediaSessionMetaData>? = null

    private var metadataDisposable: Disposable? = null

    private var playbackState: Observable<MediaSessionPlaybackData>? = null

    private var playbackDisposable: Disposable? = null

    private var queue: Observable<MediaSessionQueueData>? = null

    private var queueDisposable: Disposable? = null

    private var released = false

    init {
        val sink = Logger.sink
        if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            sink(
                Companion.tag,
                "init mediaSession with tag: $tag, mediaSession: ${mediaSession.hashCode()}, intentTarget: $intentTarget",
                null,
                null,
                null
            )
        }
        // The callback shares commandSubject, so platform commands reach commands directly.
        mediaSession.setCallback(MediaSessionCallback(mediaSession, commandSubject))
        mediaSession.setRatingType(Rating.RATING_NONE)
        intentTarget?.also {
            // The pending intent launches the context's own class with a "message" extra holding
            // the target as JSON; FLAG_UPDATE_CURRENT replaces the extras of a matching earlier
            // pending intent with request code 0.
            mediaSession.setSessionActivity(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, context::class.java)
                        .putExtra("message", AdbPayloadMessage(IntentMessage(intent = it)).toJson())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            )
        }
        // The session is activated only after the callback and activity are in place.
        mediaSession.isActive = true
    }

    fun release() {
        if (!released) {
            val sink = Logger.sink
            if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                sink(
                    Companion.tag,
                    "release mediaSession with tag: $tag, mediaSession: ${mediaSession.hashCode()}, intentTarget: $intentTarget",
                    null,
                    null,
                    null
                )
            }
            // Completing first ends every commands subscriber before the session goes away.
            commandSubject.onComplete()
            // Passing null to each setter disposes its subscription and clears the stored source,
            // and this must happen before released is set, because the setters return early once
            // released is true.
            setMetadata(null)
            setPlaybackState(null)
            setQueue(null)
            released = true
            // Clearing the callback stops late platform callbacks from reaching the completed
            // subject.
            mediaSession.setCallback(null)
            mediaSession.release()
        }
    }

    fun setMetadata(value: Observable<MediaSessionMetaData>?) {
        // Passing the current observable again, or calling after release, does nothing.
        if (value != metadata && !released) {
            metadataDisposable?.dispose()
            // distinctUntilChanged uses data class equality, so an identical emission does not
            // rebuild the metadata.
            metadataDisposable = value
                ?.distinctUntilChanged()
                ?.doOnNext { metadata ->
                    metadata.title?.also {
                        metadataBuilder.putText(MediaMetadata.METADATA_KEY_TITLE, it)
                    }
                    metadata.artist?.also {
                        metadataBuilder.putText(MediaMetadata.METADATA_KEY_ARTIST, it)
                    }
                    metadata.genre?.also {
                        metadataBuilder.putText(MediaMetadata.METADATA_KEY_GENRE, it)
                    }
                    metadata.duration?.also {
                        metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, it)
                    }
                    metadata.tvDuration?.also {
                        metadataBuilder.putLong(tvDurationKey, it)
                    }
                    // Because the builder keeps old values, an emission with title "A" followed by
                    // one with only artist "B" leaves the session with title A and artist B.
                    mediaSession.setMetadata(metadataBuilder.build())
                }
                ?.subscribe()
            metadata = value
        }
    }

    fun setPlaybackState(value: Observable<MediaSessionPlaybackData>?) {
        if (value != playbackState && !released) {
            playbackDisposable?.dispose()
            playbackDisposable = value
                ?.distinctUntilChanged(PlaybackDataComparator)
                ?.doOnNext { data ->
                    data.actions?.also { playbackBuilder.setActions(it) }
                    data.state?.also {
                        // State, position and speed are set together, so a state update replaces
                        // all three.
                        playbackBuilder.setState(it.state, it.position, it.playbackSpeed)
                    }
                    mediaSession.setPlaybackState(playbackBuilder.build())
                }
                ?.subscribe()
            playbackState = value
        }
    }

    fun setQueue(value: Observable<MediaSessionQueueData>?) {
        if (value != queue && !released) {
            queueDisposable?.dispose()
            // This setter has no duplicate filter, so every emission sets the queue again.
            queueDisposable = value
                ?.doOnNext { data ->
                    data.title?.also { mediaSession.setQueueTitle(it) }
                    mediaSession.setQueue(
                        data.items
                            .map {
                                // The shared builder gets each item's title before building, and
                                // the item id becomes the queue id.
                                descriptionBuilder.setTitle(it.title)
                                MediaSession.QueueItem(descriptionBuilder.build(), it.id)
                            }
                    )
                }
                ?.subscribe()
            queue = value
        }
    }

    companion object {
        /**
         * This custom key carries tvDuration alongside the standard metadata keys.
         */
        private val tvDurationKey: String = "de.meldalio.garbelor.TVDURATION"
    }

    // Treats playback data as unchanged while actions and the state snapshot stay equal.
    private object PlaybackDataComparator : BiPredicate<MediaSessionPlaybackData, MediaSessionPlaybackData> {
        /**
         * A true result marks the second value as a duplicate, so distinctUntilChanged drops it
         * and the session is not updated.
         */
        override fun test(t1: MediaSessionPlaybackData, t2: MediaSessionPlaybackData): Boolean =
            t1.actions == t2.actions && t1.state?.snapshot == t2.state?.snapshot
    }
}
