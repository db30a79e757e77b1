/*
 * Turns one stream of monitoring events into startup timing reports. Lifecycle, page and request
 * events are filtered by start type, class ID and code ID. Each filtered stream is collected into
 * buffers that open on every launch, or on every pause or sleep, and each buffer goes to a mapper
 * object. A mapper reads the buffer's last entry, its first entry or global timestamps from
 * SystemMonitoringEvents, and sends its report through sendPerformanceEvent. Every mapper returns
 * never(), so the merged observable from orchestrate emits no items and serves only to keep the
 * seven pipelines subscribed.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import account.GetIdTokenParams as Assets07Content
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.ApplicationStartType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.mergeResults
import de.meldalio.systemmonitoring.sendPerformanceEvent
import de.meldalio.tv.configuration.backend.ServiceClientConfiguration
import de.meldalio.tv.cts.backend.ServiceClientCTS
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import java.time.Duration
import java.time.Instant

/**
 * Holds no fields of its own; the only state is in the Rx operators built by each orchestrate call
 * and in the SystemMonitoringEvents globals that the filters and mappers read.
 */
object StartupOrchestrator {
    // Each stream buffers matching events from a launch (or pause/sleep) until its closing events
    // arrive, then reports the measured startup timings as performance events.
    fun <T : SystemMonitoring.MonitoringEvent> orchestrate(source: Observable<T>): ObservableSource<SystemMonitoring.PerformanceEvent> {
        // Used as the opening indicator of the five buffer pipelines below. Each Launch opens a
        // new buffer, and a second Launch before that buffer closes leaves two overlapping buffers
        // open.
        val launchEvents = source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java)
            .filterLaunch()

        // Opening indicator for the hot and warm pipelines, so a buffer opens on each Pause or
        // Sleep.
        val pauseSleepEvents = source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java)
            .filterPauseSleep()

        // buffer(opening, closing) collects filtered events from each launch onward. The closing
        // selector subscribes to a new filtered stream grouped in twos, so the buffer closes after
        // two matching events. Example: Launch, then GetDcmBootstrap at 1000 ms and GetDcmManifest
        // at 1300 ms, gives the list [bootstrap, manifest] for the mapper.
        val configMgmtDurations = source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterConfigDcm()
            .buffer(launchEvents, { _ ->
                    source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterConfigDcm()
                        .buffer(2)
                }
            ).switchMap(ConfigMgmtDurationMapper)

        // Same launch-to-second-event pattern, applied to ID-token requests whose scope is the
        // device ID or "userinfo".
        val authDurations = source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterIdTokenUserInfo()
            .buffer(launchEvents, { _ ->
                    source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterIdTokenUserInfo()
                        .buffer(2)
                }
            ).switchMap(AuthDurationMapper)

        // Same pattern over two request kinds, so one buffer can pair a "taa" ID-token request
        // with a CTS user-token request.
        val mpxTokenDurations = source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterUserToken()
            .buffer(launchEvents, { _ ->
                    source.ofType(SystemMonitoring.PerformanceEvent::class.java).filterUserToken()
                        .buffer(2)
                }
            ).switchMap(MpxTokenDurationMapper)

        // Buffers home-page enter and focus events from each launch until two of them arrive.
        val startPageTimings = source.ofType(SystemMonitoring.PageLifecycleEvent::class.java).filterHomePage()
            .buffer(launchEvents, { _ ->
                    source.ofType(SystemMonitoring.PageLifecycleEvent::class.java).filterHomePage()
                        .buffer(2)
                }
            ).switchMap(StartPageTimingMapper)

        // Same as the start-page pipeline, but events pass only while the global start type is
        // Cold.
        val coldStarts = source.ofType(SystemMonitoring.PageLifecycleEvent::class.java).filterColdHomePage()
            .buffer(launchEvents, { _ ->
                    source.ofType(SystemMonitoring.PageLifecycleEvent::class.java).filterColdHomePage()
                        .buffer(2)
                }
            ).switchMap(ColdStartMapper)

        // Closes on the first hot WakeUp after each Pause or Sleep. distinct() compares whole
        // lists: two pauses before one wake-up open two buffers that both close as [wakeUp], and
        // only the first of those equal lists is kept for the life of the stream.
        val hotStarts = source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java).filterHotWakeUp()
            .buffer(pauseSleepEvents, { _ ->
                    // The hot and warm streams get no buffer(2) step, unlike the request and page
                    // streams.
                    source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java).filterHotWakeUp()
                }
            ).distinct().switchMap(HotStartMapper)

        // Warm counterpart of the hot pipeline, with the same distinct() handling of equal
        // buffers.
        val warmStarts = source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java).filterWarmWakeUp()
            .buffer(pauseSleepEvents, { _ ->
                    source.ofType(SystemMonitoring.ApplicationLifecycleEvent::class.java).filterWarmWakeUp()
                }
            ).distinct().switchMap(WarmStartMapper)

        // Merging keeps all seven pipelines subscribed together, so disposing the result stops
        // every measurement.
        return Observable.merge(
            listOf(
                configMgmtDurations,
                authDurations,
                mpxTokenDurations,
                startPageTimings,
                coldStarts,
                hotStarts,
                warmStarts
            )
        )
    }

    /**
     * Lets only Launch lifecycle events through.
     */
    private object LaunchFilter : Predicate<SystemMonitoring.ApplicationLifecycleEvent> {
        override fun test(it: SystemMonitoring.ApplicationLifecycleEvent): Boolean {
            return (it.eventType == SystemMonitoring.ApplicationLifecycleEventType.Launch)
        }
    }

    private fun Observable<SystemMonitoring.ApplicationLifecycleEvent>.filterLaunch(): Observable<SystemMonitoring.ApplicationLifecycleEvent> {
        return this.filter(LaunchFilter)
    }

    /**
     * Lets through both Pause and Sleep, so either one opens a hot or warm buffer.
     */
    private object PauseSleepFilter : Predicate<SystemMonitoring.ApplicationLifecycleEvent> {
        override fun test(it: SystemMonitoring.ApplicationLifecycleEvent): Boolean {
            return (it.eventType == SystemMonitoring.ApplicationLifecycleEventType.Pause
                    || it.eventType == SystemMonitoring.ApplicationLifecycleEventType.Sleep)
        }
    }

    private fun Observable<SystemMonitoring.ApplicationLifecycleEvent>.filterPauseSleep(): Observable<SystemMonitoring.ApplicationLifecycleEvent> {
        return this.filter(PauseSleepFilter)
    }

    private object ConfigDcmFilter : Predicate<SystemMonitoring.PerformanceEvent> {
        override fun test(it: SystemMonitoring.PerformanceEvent): Boolean {
            // Matches only the DCM bootstrap and manifest calls of the configuration client.
            return (it.classID == GlobalClassIDs.ServiceClientConfiguration && listOf(
                ServiceClientConfiguration.CodeIDs.GetDcmBootstrap,
                ServiceClientConfiguration.CodeIDs.GetDcmManifest,
            ).contains(it.codeID))
        }
    }

    private fun Observable<SystemMonitoring.PerformanceEvent>.filterConfigDcm(): Observable<SystemMonitoring.PerformanceEvent> {
        return this.filter(ConfigDcmFilter)
    }

    private object IdTokenUserInfoFilter : Predicate<SystemMonitoring.PerformanceEvent> {
        override fun test(it: SystemMonitoring.PerformanceEvent): Boolean {
            // Both class and code must match before the scope is checked; otherwise the event is
            // rejected.
            if (it.classID == GlobalClassIDs.ServiceClientSam && it.codeID == ServiceClientSam.CodeIDs.GetIdToken) {
                // The device ID is read at each test. additionalData of any other type gives a
                // null scope through the safe cast.
                if (listOf(ServiceClientContextVod.instance.deviceId, "userinfo").contains((it.additionalData as? Assets07Content)?.scope)) {
                    return true
                }
            }
            return false
        }
    }

    private fun Observable<SystemMonitoring.PerformanceEvent>.filterIdTokenUserInfo(): Observable<SystemMonitoring.PerformanceEvent> {
        return this.filter(IdTokenUserInfoFilter)
    }

    private object UserTokenFilter : Predicate<SystemMonitoring.PerformanceEvent> {
        override fun test(it: SystemMonitoring.PerformanceEvent): Boolean {
            if (it.classID == GlobalClassIDs.ServiceClientSam && it.codeID == ServiceClientSam.CodeIDs.GetIdToken) {
                // A "taa"-scoped ID-token request is accepted here. Any other ID-token request
                // falls through to the CTS check below, which it cannot satisfy.
                if ((it.additionalData as? Assets07Content)?.scope == "taa") {
                    return true
                }
            }
            // Also accepts CTS user-token requests, so this filter merges two request kinds into
            // one stream.
            return (it.classID == GlobalClassIDs.ServiceClientCTS && it.codeID == ServiceClientCTS.CodeIDs.GetUserToken)
        }
    }

    private fun Observable<SystemMonitoring.PerformanceEvent>.filterUserToken(): Observable<SystemMonitoring.PerformanceEvent> {
        return this.filter(UserTokenFilter)
    }

    private object HomePageFilter : Predicate<SystemMonitoring.PageLifecycleEvent> {
        override fun test(it: SystemMonitoring.PageLifecycleEvent): Boolean {
            // The safe call makes a null pageLifecycleData compare as null, so such events are
            // rejected.
            return (it.pageLifecycleData?.classID == GlobalClassIDs.HomePage
                    && listOf(
                SystemMonitoring.PageLifecycleReason.EnterPage,
                SystemMonitoring.PageLifecycleReason.FocusElement
            )
                .contains(it.pageLifecycleReason))
        }
    }

    private fun Observable<SystemMonitoring.PageLifecycleEvent>.filterHomePage(): Observable<SystemMonitoring.PageLifecycleEvent> {
        return this.filter(HomePageFilter)
    }

    private object ColdHomePageFilter : Predicate<SystemMonitoring.PageLifecycleEvent> {
        override fun test(it: SystemMonitoring.PageLifecycleEvent): Boolean {
            // The start type is read globally each time an event is tested, not fixed when the
            // buffer opened.
            if (SystemMonitoringEvents.applicationStartType == ApplicationStartType.Cold) {
                // Events with no page data fall through to false.
                it.pageLifecycleData?.let { data ->
                    if ((data.classID == GlobalClassIDs.HomePage) && listOf(
                            SystemMonitoring.PageLifecycleReason.EnterPage,
                            SystemMonitoring.PageLifecycleReason.FocusElement
                        ).contains(
                            it.pageLifecycleReason
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }

    private fun Observable<SystemMonitoring.PageLifecycleEvent>.filterColdHomePage(): Observable<SystemMonitoring.PageLifecycleEvent> {
        return this.filter(ColdHomePageFilter)
    }

    private object HotWakeUpFilter : Predicate<SystemMonitoring.ApplicationLifecycleEvent> {
        override fun test(it: SystemMonitoring.ApplicationLifecycleEvent): Boolean {
            // Both the global start type (Hot) and the event type (WakeUp) must match.
            return (SystemMonitoringEvents.applicationStartType == ApplicationStartType.Hot && it.eventType == SystemMonitoring.ApplicationLifecycleEventType.WakeUp)
        }
    }

    private fun Observable<SystemMonitoring.ApplicationLifecycleEvent>.filterHotWakeUp(): Observable<SystemMonitoring.ApplicationLifecycleEvent> {
        return this.filter(HotWakeUpFilter)
    }

    private object WarmWakeUpFilter : Predicate<SystemMonitoring.ApplicationLifecycleEvent> {
        override fun test(it: SystemMonitoring.ApplicationLifecycleEvent): Boolean {
            // Same as the hot filter but requires the Warm start type.
            return (SystemMonitoringEvents.applicationStartType == ApplicationStartType.Warm && it.eventType == SystemMonitoring.ApplicationLifecycleEventType.WakeUp)
        }
    }

    private fun Observable<SystemMonitoring.ApplicationLifecycleEvent>.filterWarmWakeUp(): Observable<SystemMonitoring.ApplicationLifecycleEvent> {
        return this.filter(WarmWakeUpFilter)
    }

    private object ConfigMgmtDurationMapper :
        Function<MutableList<SystemMonitoring.PerformanceEvent>, ObservableSource<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.PerformanceEvent>): ObservableSource<SystemMonitoring.PerformanceEvent> {
            // first() and last() need a non-empty list; in a two-entry buffer they are the start
            // and end events.
            val first: SystemMonitoring.PerformanceEvent = t.first()
            val last: SystemMonitoring.PerformanceEvent = t.last()
            // Adds the first event's own value to the gap between the two timestamps. Example:
            // first at 1000 ms with performanceValue 250, last at 1300 ms, gives 250 + 300 = 550.
            val value: Long = Duration.between(first.timeStamp, last.timeStamp).toMillis()
            // The result combines both buffered results with mergeResults, and the correlation ID
            // comes from the first event.
            SystemMonitoringEvents.sendPerformanceEvent(
                classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.ConfigMgmtDuration,
                performanceValue = (first.performanceValue + value),
                result = first.result mergeResults last.result,
                correlationId = first.correlationId
            )
            // The report has already gone out through sendPerformanceEvent, so switchMap gets a
            // source that never emits.
            return Observable.never()
        }
    }

    private object AuthDurationMapper :
        Function<MutableList<SystemMonitoring.PerformanceEvent>, Observable<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.PerformanceEvent>): Observable<SystemMonitoring.PerformanceEvent> {
            val first: SystemMonitoring.PerformanceEvent = t.first()
            val last: SystemMonitoring.PerformanceEvent = t.last()
            // Computed the same way as the config duration: first value plus the timestamp gap in
            // milliseconds.
            val value: Long = Duration.between(first.timeStamp, last.timeStamp).toMillis()
            // The result is always sent as Success, whatever results the buffered events carry.
            SystemMonitoringEvents.sendPerformanceEvent(
                classID = EventOrchestration.classID,
                codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.AuthenticationDuration,
                performanceValue = (first.performanceValue + value),
                result = SystemMonitoring.PerformanceEventResultType.Success,
                correlationId = first.correlationId
            )
            return Observable.never()
        }
    }

    private object MpxTokenDurationMapper :
        Function<MutableList<SystemMonitoring.PerformanceEvent>, ObservableSource<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.PerformanceEvent>): ObservableSource<SystemMonitoring.PerformanceEvent> {
            val first: SystemMonitoring.PerformanceEvent = t.first()
            val last: SystemMonitoring.PerformanceEvent = t.last()
            // Same first-value-plus-gap calculation, applied to the mixed "taa" and CTS token
            // pair.
            val value: Long = Duration.between(first.timeStamp, last.timeStamp).toMillis()
            SystemMonitoringEvents.sendPerformanceEvent(
                classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.MpxTokenDuration,
                performanceValue = (first.performanceValue + value),
                result = SystemMonitoring.PerformanceEventResultType.Success,
                correlationId = first.correlationId
            )
            return Observable.never()
        }
    }

    private object StartPageTimingMapper :
        Function<MutableList<SystemMonitoring.PageLifecycleEvent>, Observable<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.PageLifecycleEvent>): Observable<SystemMonitoring.PerformanceEvent> {
            // Only the last buffered home-page event is used; its time marks the end of the start
            // page.
            val second: SystemMonitoring.PageLifecycleEvent = t.last()
            val coldStart: Instant? = SystemMonitoringEvents.getAppCreateTimestamp()
            val applicationDisplayed: Instant? = SystemMonitoringEvents.getFirstFrameTimestamp()
            // Both global timestamps must be present; otherwise only StartPageEndTime is sent.
            if (coldStart != null && applicationDisplayed != null) {
                val performanceGap: Duration = Duration.between(coldStart, applicationDisplayed)
                // A gap of 1500 ms or more means the launch is measured from the display time
                val launchTime: Instant = if (performanceGap.toMillis() >= 1500L) {
                    applicationDisplayed
                } else {
                    coldStart
                }
                SystemMonitoringEvents.sendPerformanceEvent(
                    classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                    codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.LauncherStartTime,
                    performanceValue = launchTime.toEpochMilli(),
                    result = SystemMonitoring.PerformanceEventResultType.Success,
                    correlationId = second.correlationId
                )
            }
            // Always sent, even when the launcher start time was skipped.
            SystemMonitoringEvents.sendPerformanceEvent(
                classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.StartPageEndTime,
                performanceValue = second.timeStamp.toEpochMilli(),
                result = SystemMonitoring.PerformanceEventResultType.Success,
                correlationId = second.correlationId
            )
            return Observable.never()
        }
    }

    private object ColdStartMapper :
        Function<MutableList<SystemMonitoring.PageLifecycleEvent>, Observable<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.PageLifecycleEvent>): Observable<SystemMonitoring.PerformanceEvent> {
            val second: SystemMonitoring.PageLifecycleEvent = t.last()
            val coldStart: Instant? = SystemMonitoringEvents.getAppCreateTimestamp()
            val applicationDisplayed: Instant? = SystemMonitoringEvents.getFirstFrameTimestamp()
            if (coldStart != null && applicationDisplayed != null) {
                // Chooses the launch time with the same 1500 ms rule as the start-page mapper.
                val performanceGap: Duration = Duration.between(coldStart, applicationDisplayed)
                // A gap of 1500 ms or more means the launch is measured from the display time
                val launchTime: Instant = if (performanceGap.toMillis() >= 1500L) {
                    applicationDisplayed
                } else {
                    coldStart
                }
                if (SystemMonitoringEvents.getFirstFrameTimestamp() != null) {
                    SystemMonitoringEvents.sendPerformanceEvent(
                        classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                        codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.AppStartDuration,
                        eventType = "Cold",
                        performanceValue = Duration.between(launchTime, second.timeStamp).toMillis(),
                        result = SystemMonitoring.PerformanceEventResultType.Success,
                        correlationId = second.correlationId
                    )
                }
            }
            return Observable.never()
        }
    }

    private object HotStartMapper :
        Function<MutableList<SystemMonitoring.ApplicationLifecycleEvent>, Observable<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.ApplicationLifecycleEvent>): Observable<SystemMonitoring.PerformanceEvent> {
            // The last buffered WakeUp marks the end of the hot start.
            val second: SystemMonitoring.ApplicationLifecycleEvent = t.last()
            // The hot start is measured from the app start timestamp, and nothing is sent when
            // that timestamp is null.
            val wakeupTime: Instant? = SystemMonitoringEvents.getAppStartTimestamp()
            if (wakeupTime != null) {
                SystemMonitoringEvents.sendPerformanceEvent(
                    classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                    codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.AppStartDuration,
                    eventType = "Hot",
                    performanceValue = Duration.between(wakeupTime, second.timeStamp).toMillis(),
                    result = SystemMonitoring.PerformanceEventResultType.Success,
                    correlationId = second.correlationId
                )
            }
            return Observable.never()
        }
    }

    private object WarmStartMapper :
        Function<MutableList<SystemMonitoring.ApplicationLifecycleEvent>, Observable<SystemMonitoring.PerformanceEvent>> {
        override fun apply(t: MutableList<SystemMonitoring.ApplicationLifecycleEvent>): Observable<SystemMonitoring.PerformanceEvent> {
            // The last buffered WakeUp marks the end of the warm start.
            val second: SystemMonitoring.ApplicationLifecycleEvent = t.last()
            // The warm start is measured from the first-frame timestamp, not the app start;
            // nothing is sent when it is null.
            val applicationDisplayed: Instant? = SystemMonitoringEvents.getFirstFrameTimestamp()
            if (applicationDisplayed != null) {
                SystemMonitoringEvents.sendPerformanceEvent(
                    classID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.classID,
                    codeID = de.meldalio.app.tv.systemmonitoring.orchestration.EventOrchestration.CodeIDs.AppStartDuration,
                    eventType = "Warm",
                    performanceValue = Duration.between(applicationDisplayed, second.timeStamp).toMillis(),
                    result = SystemMonitoring.PerformanceEventResultType.Success,
                    correlationId = second.correlationId
                )
            }
            // As with every mapper, the output is the side-effect report, and the returned source
            // stays empty.
            return Observable.never()
        }
    }
}
