package app.overlay

import keyevent.VirtualKeyEvent

/** Consume-all: absorbs every key event. */
private object TrueLambda : (VirtualKeyEvent) -> Boolean {
    /**
     * Returning true blocks every key from handlers further along.
     */
    override operator fun invoke(event: VirtualKeyEvent) = true
}
