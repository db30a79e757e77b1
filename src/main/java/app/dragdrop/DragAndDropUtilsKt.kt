/*
 * Hit-tests drag targets against a position in the root, and sends the enter-then-move pair when
 * the pointer arrives over a target.
 */
package app.dragdrop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.requireLayoutNode

internal fun DragTargetNode.isPositionInside(position: Offset): Boolean {
    return hitTestNode(position)
}

private fun DragTargetNode.hitTestNode(position: Offset): Boolean {
    // a detached drag and drop target can't receive events
    if (!node.isAttached) {
        return false
    }

    // A node whose layout coordinates are detached is treated as not hit.
    val coordinates = requireLayoutNode().coordinates
    if (!coordinates.isAttached) {
        return false
    }

    val measuredSize = coordinates.size
    val width = measuredSize.width
    val height = measuredSize.height

    val nodePosition = coordinates.positionInRoot()
    val localY = nodePosition.y
    val localX = nodePosition.x
    val bottomBound = localY + height
    val horizontalBound = localX + width

    // Bounds are inclusive on every edge: a node 100 wide at x 20 matches every x from 20 through
    // 120.
    return position.x >= localX &&
        position.x <= horizontalBound &&
        position.y >= localY &&
        position.y <= bottomBound
}

internal fun DragAndDropTarget.notifyDragEntered(event: DragEventWrapper) {
    onEntered(event)
    onMoved(event)
}
