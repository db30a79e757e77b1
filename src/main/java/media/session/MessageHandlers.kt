package media.session

// The handler form of the message filters: each runs its block when the message is its kind.

inline fun onPlay(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.Play) block() }

inline fun onPause(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.Pause) block() }

inline fun onNext(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.SkipToNext) block() }

inline fun onPrevious(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.SkipToPrevious) block() }

inline fun onRefresh(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.Refresh) block() }

inline fun onMute(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.Mute) block() }

inline fun onUnmute(message: MediaSessionMessage, block: () -> Unit) { if (message is MediaSessionMessage.Unmute) block() }

inline fun onTune(message: MediaSessionMessage, block: (MediaSessionMessage.Tune) -> Unit) { if (message is MediaSessionMessage.Tune) block(message) }
