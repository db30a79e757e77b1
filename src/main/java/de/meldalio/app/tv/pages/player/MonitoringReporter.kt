package de.meldalio.app.tv.pages.player

import Jc.e_2
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendTimelineEvent

/**
 * Forwards each player timeline unchanged to SystemMonitoringEvents. a() and report() do the same
 * thing.
 */
object MonitoringReporter : e_2<SystemMonitoring.PlayerInformationTimeline> {

    override fun a(it: SystemMonitoring.PlayerInformationTimeline) {
        report(it)
    }

    fun report(it: SystemMonitoring.PlayerInformationTimeline) {
        sendTimelineEvent(SystemMonitoringEvents, it)
    }
}
