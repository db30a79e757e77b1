/*
 * Drag payload of local state, clip data and flags; only the class itself can set them.
 */
package app.dragdrop

import android.content.ClipData

class DragPayload {
    var localState: Any? = null
        private set

    var clipData: ClipData? = null
        private set

    var flags: Int = 0
        private set
}
