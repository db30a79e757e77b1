package app.dragdrop

import androidx.compose.ui.geometry.Offset

/**
 * Position of the drag event.
 * */
fun DragEventWrapper.positionInRoot(): Offset {
    // The raw event x and y are used as root coordinates, with no offset applied.
    return Offset(dragEvent.x, dragEvent.y)
}
