/*
 * Interface for registering drag target nodes and asking whether a node is accepted.
 */
package app.dragdrop

internal interface DragNodeVisitor {
    fun addDragTarget(node: DragTargetNode)
    fun acceptsNode(node: DragTargetNode): Boolean
}
