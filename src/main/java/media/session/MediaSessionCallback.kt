/*
 * Turns platform media session callbacks into a stream of messages. Each overridden transport
 * callback wraps its arguments in a MediaSessionMessage and passes it to sendMessage. sendMessage
 * pushes the message onto the subject given at construction, which MediaSessionWrapper exposes as
 * its commands. When a log sink is set, each message is first logged at debug level.
 */
package media.session

import android.media.session.MediaSession
import android.os.Bundle
import io.reactivex.rxjava3.subjects.Subject
import de.meldalio.util.log.Logger

class MediaSessionCallback(
    private val mediaSession: MediaSession,
    private val messageSubject: Subject<MediaSessionMessage>,
) : MediaSession.Callback() {

    /**
     * The debug log runs before the emission, and the session hashCode tells apart messages from
     * several live sessions.
     */
    private fun sendMessage(message: MediaSessionMessage) {
        val sink = Logger.sink
        if (sink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            sink(
                tag,
                "send message '$message' from mediaSession ${mediaSession.hashCode()}",
                null,
                null,
                null
            )
        }
        messageSubject.onNext(message)
    }

    override fun onFastForward() = sendMessage(MediaSessionMessage.FastForward)

    override fun onPause() = sendMessage(MediaSessionMessage.Pause)

    override fun onPlay() = sendMessage(MediaSessionMessage.Play)

    /**
     * The query and extras are passed on unchanged, including null values.
     */
    override fun onPlayFromSearch(query: String?, extras: Bundle?) =
        sendMessage(MediaSessionMessage.PlayFromSearch(query, extras))

    override fun onRewind() = sendMessage(MediaSessionMessage.Rewind)

    /**
     * The position in milliseconds is carried as given, with no range check.
     */
    override fun onSeekTo(pos: Long) = sendMessage(MediaSessionMessage.SeekTo(pos))

    override fun onSkipToNext() = sendMessage(MediaSessionMessage.SkipToNext)

    override fun onSkipToPrevious() = sendMessage(MediaSessionMessage.SkipToPrevious)

    override fun onStop() = sendMessage(MediaSessionMessage.Stop)

    /**
     * This empty companion exists so the tag extension property can attach to it.
     */
    companion object
}
