package app.dragdrop

/**
 * Receives the events of a drag and drop session.
 * */
interface DragAndDropTarget {

    /**
     * Notifies that the drag pointer moved within this target.
     */
    fun onMoved(event: DragEventWrapper) {
        // do nothing
    }

    /**
     * Notifies that the drag and drop session has ended.
     */
    fun onEnded(event: DragEventWrapper) {
        // do nothing
    }

    /**
     * Notifies that the drag pointer entered this target.
     */
    fun onEntered(
        event: DragEventWrapper
    ) {
        // do nothing
    }

    /**
     * Notifies that the drag pointer left this target.
     */
    fun onExited(event: DragEventWrapper) {
        // do nothing
    }

    /**
     * Notifies that a drag and drop session has started.
     */
    fun onStarted(event: DragEventWrapper) {
        // do nothing
    }

    /**
     *  Notifies that the dragged data was dropped on this target.
     *
     *  Return true if the drop was consumed by the [DragAndDropTarget], false otherwise.
     */
    fun onDrop(event: DragEventWrapper): Boolean
}
