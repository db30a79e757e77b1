package app.dragdrop

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.traverseChildren
import androidx.compose.ui.node.traverseDescendants

internal class DragAndDropModifierNode(
    private val onDragAndDropStart: (DragEventWrapper) -> DragAndDropTarget?
) : Modifier.Node(), TraversableNode, DragTargetNode {

    // Key shared by all drag and drop nodes, used to find one another during tree traversal.
    private val token = Token
    /**
     * All nodes of this class share one key, so the traversal finds only each other.
     */
    override val traverseKey: Any
        get() = token

    /**
     * Hovered child target, or null while the pointer is over this node itself.
     */
    private var currentTarget: DragTargetNode? = null

    // Target created for this node at the start of a drag and drop session, kept until the
    // session ends or the node is detached.
    private var sessionTarget: DragAndDropTarget? = null

    override fun onMoved(event: DragEventWrapper) {
        // Checks the last hovered child first, and falls back to a full traversal only when the
        // pointer has left it.
        val nextDragTarget = run result@{
            val currentDragTarget = currentTarget

            // start with our best guess: ask the currentTarget if we're still inside its node bounds
            if (currentDragTarget != null && currentDragTarget.isPositionInside(
                    event.positionInRoot()
                )
            ) {
                return@result currentDragTarget // if so, we don't need to traverse the entire hierarchy to find the next target
            }
            if (!isAttached) return@result null

            var nextTarget: DragTargetNode? = null

            // expensive, walk down and check if there's a new node to be hovered over
            traverseDescendants(token) { targetNode ->
                if (targetNode !is DragTargetNode) {
                    return@traverseDescendants TraverseDescendantsAction.ContinueTraversal
                }
                // The first accepted node under the pointer, in traversal order, wins, and the
                // search stops there.
                if (requireOwner().dragAndDropManager.acceptsNode(
                        targetNode
                    ) && targetNode.isPositionInside(event.positionInRoot())
                ) {
                    nextTarget = targetNode
                    return@traverseDescendants TraverseDescendantsAction.CancelTraversal
                } else {
                    return@traverseDescendants TraverseDescendantsAction.ContinueTraversal
                }
            }

            return@result nextTarget
        }

        when {
            // Moving from this node onto a child means this node's own target is exited.
            nextDragTarget != null && currentTarget == null -> {
                sessionTarget?.onExited(event)
                nextDragTarget.notifyDragEntered(event)
            }

            // Leaving a child without entering another hands the hover back to this node's own
            // target.
            nextDragTarget == null && currentTarget != null -> {
                currentTarget?.onExited(event) // tell it we're leaving
                // not within bounds of any child target, so the session target takes over
                sessionTarget?.notifyDragEntered(event)
            }

            // Here both targets are non-null and differ, so this is a direct switch from one child
            // to another.
            nextDragTarget != currentTarget -> {
                currentTarget?.onExited(event)
                nextDragTarget?.notifyDragEntered(event)
            }

            nextDragTarget != null ->
                nextDragTarget.onMoved(event)

            else -> {
                sessionTarget?.onMoved(event)
            }
        }

        // Updated only after notifying, so exit calls above still reach the old target.
        currentTarget = nextDragTarget
    }

    override fun onEnded(event: DragEventWrapper) {
        if (!isAttached) return
        // Returning true keeps visiting every child.
        traverseChildren { targetNode ->
            targetNode.onEnded(event)
            true
        }

        sessionTarget?.onEnded(event)
        sessionTarget = null
        currentTarget = null // clear current target
    }

    /**
     * References are dropped without sending any end or exit callbacks.
     */
    override fun onDetach() {
        sessionTarget = null
        currentTarget = null
    }

    override fun onExited(event: DragEventWrapper) {
        sessionTarget?.onExited(event)
        currentTarget?.onExited(event)
        currentTarget = null // exiting my bounds, I have no current target
    }

    /**
     * Asks this node and its child drag and drop nodes whether they want to take part in a drag
     * and drop session.
     *
     * Child nodes that accept are registered with the owner's drag and drop manager.
     */
    internal fun startSession(startEvent: DragEventWrapper): Boolean {
        if (!isAttached) return false
        // Throws IllegalStateException if the previous session was never ended.
        check(sessionTarget == null) {
            "DragAndDropTarget self reference must be null at the start of a drag and drop session"
        }

        var sessionStarted = false

        // This node's own target is created before any child is asked.
        sessionTarget = onDragAndDropStart(startEvent)
        traverseChildren { node ->
            val isAccepted = node.startSession(startEvent)
            if (isAccepted) {
                requireOwner().dragAndDropManager.addDragTarget(node)
            }

            // isAccepted is computed first, so every child is started even after one has accepted.
            sessionStarted = sessionStarted || isAccepted
            true
        }

        // The session starts if any child accepted it or this node provided its own target.
        return sessionStarted || sessionTarget != null
    }

    override fun onDrop(event: DragEventWrapper): Boolean {
        val dropTarget = currentTarget
        return if (dropTarget == null) {
            // With no hovered child, the drop goes to this node's own target, or returns false if
            // there is none.
            sessionTarget?.onDrop(event) ?: false
        } else {
            dropTarget.onDrop(event)
        }
    }

    /**
     * This node's own target takes precedence, and the hovered child is told only when there is no
     * own target.
     */
    override fun onEntered(event: DragEventWrapper) {
        if (sessionTarget == null) {
            currentTarget?.onEntered(event)
        } else {
            sessionTarget!!.onEntered(event)
        }
    }

    override fun onStarted(event: DragEventWrapper) {
        if (sessionTarget == null) {
            currentTarget?.onStarted(event)
        } else {
            sessionTarget!!.onStarted(event)
        }
    }

    private object Token
}
