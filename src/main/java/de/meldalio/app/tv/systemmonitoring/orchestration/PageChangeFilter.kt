package de.meldalio.app.tv.systemmonitoring.orchestration

import Jc.m_2
import de.meldalio.systemmonitoring.SystemMonitoring.UiTaggingStartEvent

internal class PageChangeFilter(private val previous: UiTaggingStartEvent) :
        m_2<UiTaggingStartEvent> {
    override fun test(event: UiTaggingStartEvent): Boolean {
        // Passes when the display or the class id differs from previous. A repeat of the same page
        // on the same display is rejected.
        return event.appDisplay != previous.appDisplay || event.classId != previous.classId
    }
}
