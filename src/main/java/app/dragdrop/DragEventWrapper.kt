package app.dragdrop

import android.view.DragEvent

/**
 * Wrapper around an Android [DragEvent].
 * */
class DragEventWrapper(
    internal val dragEvent: DragEvent,
)
