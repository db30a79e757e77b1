// Stand-in for compose-ui's internal DelegatableNode.requireOwner() and requireLayoutNode() (the desktop artifact keeps them internal), in the form the app's drag and drop nodes (app/dragdrop) call them: the owner's drag and drop manager keeps the nodes that joined a session; the layout node gives the node's coordinates.
package androidx.compose.ui.node

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import app.dragdrop.DragNodeVisitor
import app.dragdrop.DragTargetNode
import java.util.WeakHashMap

class DragSessionOwner internal constructor() {
    internal val dragAndDropManager: DragNodeVisitor = object : DragNodeVisitor {
        private val targets = mutableSetOf<DragTargetNode>()
        override fun addDragTarget(node: DragTargetNode) { targets += node }
        override fun acceptsNode(node: DragTargetNode) = node in targets
    }
}

class DragLayoutNode internal constructor(val coordinates: LayoutCoordinates)

// one owner a composition root, found by the node's root coordinates
private val owners = WeakHashMap<LayoutCoordinates, DragSessionOwner>()

fun DelegatableNode.requireOwner(): DragSessionOwner =
    synchronized(owners) { owners.getOrPut(requireLayoutCoordinates().findRootCoordinates()) { DragSessionOwner() } }

fun DelegatableNode.requireLayoutNode() = DragLayoutNode(requireLayoutCoordinates())
