package mediasession

import media.session.MediaSessionMessage
import media.session.asPause as pauseOf
import media.session.asPlay as playOf
import media.session.asSeekTo as seekToOf

/** The media session message filters (media.session's) in the function form the media session demo calls them. */
inline fun <T> asPlay(message: MediaSessionMessage, run: (MediaSessionMessage.Play) -> T): T? = message.playOf { run(this) }

inline fun <T> asPause(message: MediaSessionMessage, run: (MediaSessionMessage.Pause) -> T): T? = message.pauseOf { run(this) }

inline fun <T> asSeekTo(message: MediaSessionMessage, run: (MediaSessionMessage.SeekTo) -> T): T? = message.seekToOf { run(this) }
