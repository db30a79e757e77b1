/*
 * Groups notification holders that share a process id, showAdditional flag and props, and drives
 * one transition state for all of them. Holders added before start() are shown when start() runs,
 * while holders added later are shown at once. Once removals leave no holder, the group is marked
 * finished. After that, containsItem rejects every holder, so no new notification can join it.
 */
package app.notification

import de.meldalio.android.compose.services.notification.NotificationTransitionState
import androidx.compose.animation.core.MutableTransitionState

internal class NotificationGroup(
    public val processId: Int,
    public val showAdditional: Boolean,
    public val props: NotificationProps
) {
    public val state: MutableTransitionState<NotificationTransitionState> = MutableTransitionState(NotificationTransitionState.InActive)

    private var started = false
    private var finished = false
    private var items: List<NotificationHolder> = emptyList()

    /**
     * Takes the group's identity from the first holder and adds that holder as its first item.
     */
    public constructor(newData: NotificationHolder) : this(newData.processId, newData.props.model.showAdditional, newData.props) {
        addItem(newData)
    }

    public fun addItem(item: NotificationHolder) {
        items += item
        if (started) {
            item.show()
        }
    }

    /**
     * A holder matches only while the group is unfinished, has the same showAdditional flag and
     * has an item with an equal model, compared by data-class equality.
     */
    public fun containsItem(item: NotificationHolder): Boolean {
        return !finished
                && (showAdditional == item.props.model.showAdditional)
                && items.any { it.props.model == item.props.model }
    }

    /**
     * Returns how many holders remain; this does not change the transition state.
     */
    public fun removeItem(item: NotificationHolder): Int {
        items -= item
        if (items.isEmpty()) {
            finished = true
        }
        return items.size
    }

    /**
     * Marks the holder disposed and counts the holders not yet disposed, leaving the list itself
     * unchanged; a count of zero finishes the group and sends the state to InActive.
     */
    public fun removeEndedItems(item: NotificationHolder): Int {
        item.markDisposed()
        val endedItems = items.filter { !it.isDisposed() }

        val size = endedItems.size
        if (size == 0) {
            finished = true
            state.targetState = NotificationTransitionState.InActive
        }

        return size
    }

    public fun start() {
        started = true
        state.targetState = NotificationTransitionState.Active
        items.forEach { it.show() }
    }
}
