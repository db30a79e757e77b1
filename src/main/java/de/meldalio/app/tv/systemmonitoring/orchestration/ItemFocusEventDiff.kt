/*
 * Decides, for distinctUntilChanged, whether two consecutive item focus events describe the same
 * item; true means the new event is dropped. It compares the first attribute of each of six kinds
 * in a fixed order and returns false at the first mismatch, so attributes outside those six never
 * stop an event from being dropped.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.BiPredicate

/**
 * Compares item attributes between focus events to suppress consecutive identical updates.
 */
internal object ItemFocusEventDiff : BiPredicate<Any, Any> {
    override fun test(old: Any, new: Any): Boolean {
        // The casts throw ClassCastException for any other event type; itemFocusEvents applies
        // ofType first, so only focus events arrive here.
        val oldEvent = old as SystemMonitoring.ItemFocusEvent
        val newEvent = new as SystemMonitoring.ItemFocusEvent

        // Only the first attribute of a kind is compared, by equals; if neither event has one,
        // both sides are null and count as equal.
        val oldItemName = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemName }
        val newItemName = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemName }
        if (oldItemName != newItemName) {
            return false
        }

        val oldItemType = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemType }
        val newItemType = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemType }
        if (oldItemType != newItemType) {
            return false
        }

        val oldItemFlexId = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemFlexId }
        val newItemFlexId = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemFlexId }
        if (oldItemFlexId != newItemFlexId) {
            return false
        }

        val oldItemPositionX = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemPositionX }
        val newItemPositionX = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemPositionX }
        if (oldItemPositionX != newItemPositionX) {
            return false
        }

        val oldItemPositionY = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemPositionY }
        val newItemPositionY = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.ItemPositionY }
        if (oldItemPositionY != newItemPositionY) {
            return false
        }

        val oldLaneName = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.LaneName }
        val newLaneName = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.LaneName }
        return oldLaneName == newLaneName
    }
}
