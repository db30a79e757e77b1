/*
 * Tells distinctUntilChanged whether two consecutive page display events show the same page, where
 * true drops the new event. It checks the first Page, PageChapter1 and PageType attributes in turn
 * and stops at the first mismatch.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import app.monitoring.context.BaseAttribute
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.functions.BiPredicate

/**
 * Compares page attributes between display events to suppress duplicate updates.
 */
internal object PageDisplayEventDiff : BiPredicate<Any, Any> {
    override fun test(old: Any, new: Any): Boolean {
        // The casts fail with ClassCastException on other types; pageDisplayEvents filters with
        // ofType beforehand.
        val oldEvent = old as SystemMonitoring.PageDisplayEvent
        val newEvent = new as SystemMonitoring.PageDisplayEvent

        val oldPage = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.Page }
        val newPage = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.Page }
        if (oldPage != newPage) {
            return false
        }

        val oldChapter = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.PageChapter1 }
        val newChapter = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.PageChapter1 }
        if (oldChapter != newChapter) {
            return false
        }

        val oldPageType = oldEvent.uiAttributes.firstOrNull { it is BaseAttribute.PageType }
        val newPageType = newEvent.uiAttributes.firstOrNull { it is BaseAttribute.PageType }
        // An attribute missing from both events compares as null == null, so it does not count as
        // a change.
        return oldPageType == newPageType
    }
}
