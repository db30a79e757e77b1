/*
 * Forwards each player timeline information item to the system monitoring events as a timeline
 * event, either as an RxJava Consumer or through report.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Consumer
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendTimelineEvent

object MonitoringReporter : Consumer<SystemMonitoring.PlayerInformationTimeline> {

    override fun accept(it: SystemMonitoring.PlayerInformationTimeline) {
        report(it)
    }

    /**
     * accept only delegates here, so both paths send the same event.
     */
    fun report(it: SystemMonitoring.PlayerInformationTimeline) {
        SystemMonitoringEvents.sendTimelineEvent(it)
    }
}
