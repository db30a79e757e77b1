package de.meldalio.app.tv.systemmonitoring.orchestration

import Jc.m_2
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UITaggingDataEvent
import de.meldalio.systemmonitoring.SystemMonitoring.UiTaggingStartEvent

internal object HomePageItemFilter : m_2<MonitoringEvent> {
    override fun test(event: MonitoringEvent): Boolean {
        // Both branches need a HomePage class id. Data events expose it as classID and start
        // events as classId.
        return (event is UITaggingDataEvent<*> && event.classID == GlobalClassIDs.HomePage) || // data
                (event is UiTaggingStartEvent && event.classId == GlobalClassIDs.HomePage)
    }
}
