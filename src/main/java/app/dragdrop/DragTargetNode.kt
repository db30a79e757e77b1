package app.dragdrop

import androidx.compose.ui.node.DelegatableNode

/**
 * A modifier node that takes part in drag and drop sessions: it receives the session's events and
 * is found as a hover target by its position.
 */
internal interface DragTargetNode : DelegatableNode, DragAndDropTarget
