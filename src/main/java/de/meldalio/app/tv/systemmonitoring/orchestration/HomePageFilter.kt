package de.meldalio.app.tv.systemmonitoring.orchestration

import Jc.m_2
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.UiTaggingStartEvent

internal object HomePageFilter : m_2<UiTaggingStartEvent> {
    override fun test(event: UiTaggingStartEvent): Boolean {
        // Only start events from the home page pass.
        return event.classId == GlobalClassIDs.HomePage
    }
}
