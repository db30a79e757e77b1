/*
 * Provides inline filters over MediaSessionMessage. Each one runs its block with the message as
 * receiver only when the message is the named kind, and returns the block's result. For any other
 * kind it returns null. For example, Play.asPlay { 1 } yields 1, while Pause.asPlay { 1 } yields
 * null. A block that itself returns null cannot be told apart from a message that did not match.
 */
package media.session

inline fun <T> MediaSessionMessage.asFastForward(run: MediaSessionMessage.FastForward.() -> T): T? =
    when (this) {
        is MediaSessionMessage.FastForward -> run()
        else -> null
    }

inline fun <T> MediaSessionMessage.asPause(run: MediaSessionMessage.Pause.() -> T): T? =
    when (this) {
        is MediaSessionMessage.Pause -> run()
        else -> null
    }

inline fun <T> MediaSessionMessage.asPlay(run: MediaSessionMessage.Play.() -> T): T? =
    when (this) {
        is MediaSessionMessage.Play -> run()
        else -> null
    }

inline fun <T> MediaSessionMessage.asRewind(run: MediaSessionMessage.Rewind.() -> T): T? =
    when (this) {
        is MediaSessionMessage.Rewind -> run()
        else -> null
    }

/**
 * Inside the block, pos and position are read directly from the SeekTo receiver.
 */
inline fun <T> MediaSessionMessage.asSeekTo(run: MediaSessionMessage.SeekTo.() -> T): T? =
    when (this) {
        is MediaSessionMessage.SeekTo -> run()
        else -> null
    }

inline fun <T> MediaSessionMessage.asSkipToNext(run: MediaSessionMessage.SkipToNext.() -> T): T? =
    when (this) {
        is MediaSessionMessage.SkipToNext -> run()
        else -> null
    }

inline fun <T> MediaSessionMessage.asSkipToPrevious(run: MediaSessionMessage.SkipToPrevious.() -> T): T? =
    when (this) {
        is MediaSessionMessage.SkipToPrevious -> run()
        else -> null
    }

/**
 * As with the other filters, any message other than Stop skips the block and gives null.
 */
inline fun <T> MediaSessionMessage.asStop(run: MediaSessionMessage.Stop.() -> T): T? =
    when (this) {
        is MediaSessionMessage.Stop -> run()
        else -> null
    }
