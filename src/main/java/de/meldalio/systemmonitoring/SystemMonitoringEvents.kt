package de.meldalio.systemmonitoring

import app.codeid.CodeID
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PageLifecycleEvent
import de.meldalio.systemmonitoring.SystemMonitoring.SystemMonitoringEventType
import de.meldalio.util.log.Logger
import buffer.EventBuffer
import app.monitoring.context.SessionData
import app.monitoring.context.getClassID
import app.monitoring.context.getTag
import app.rx.extensions.logOnEvents
import app.rx.extensions.retryWithDefaultTimer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.subjects.Subject
import java.time.Instant
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Object to record system monitoring events.
 *
 *
 * It provides methods to record various events such as application start time,
 * application create time, start type, first frame time, and event data.
 */
object SystemMonitoringEvents {

    /** Subject holding the current session data. */
    private val sessionSubject: BehaviorSubject<SessionData> = BehaviorSubject.createDefault(
            SessionData(sessionId = UUID.randomUUID().toString(), isScreenOn = true))

    /** Buffer for storing a limited number of indexed events. */
    private val indexedEventsSubject: ReplaySubject<Pair<Int, MonitoringEvent>> = ReplaySubject.createWithSize(
        200
    )

    /** Subject for all events published via [publish] (from any thread, so serialized). */
    private val eventSubject: Subject<MonitoringEvent> = PublishSubject.create<MonitoringEvent>().toSerialized()

    /**
     * Subscription for preparing events.
     */
    private var prepareSubscription: Disposable? = null

    /** Subject holding buffers of events mapped by event type. */
    private val eventBuffersSubject: BehaviorSubject<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>> =
            BehaviorSubject.createDefault(hashMapOf())

    /** Subject holding buffers of page lifecycle events mapped by layer. */
    private val pageEventBuffersSubject: BehaviorSubject<HashMap<String, EventBuffer<PageLifecycleEvent>>> =
            BehaviorSubject.createDefault(hashMapOf())

    /** Map storing the index of the last delivered event per subscription key. */
    private val keyIndexes = ConcurrentHashMap<String, Int>()

    /** Counter used to index the prepared events. */
    private val idCounter = AtomicInteger(0)

    /** The current application start data. */
    private var startData: ApplicationStartData = ApplicationStartData.DEFAULT

    /**
     * The application start type.
     *
     * @return ApplicationStartType of the current start data.
     */
    val applicationStartType: ApplicationStartType
        get() {
            return startData.type
        }

    /** The application start time. */
    private var appStartTime: Instant? = null

    /** The application create time. */
    private var appCreateTime: Instant? = null

    /** The timestamp of the first frame. */
    private var firstFrameTime: Instant? = null

    /**
     * Returns an observable of session data.
     *
     * @return Observable of SessionData.
     */
    val sessionData: Observable<SessionData>
        get() = sessionSubject

    /**
     * Returns the current session ID.
     *
     * @return The session ID, or ""
     */
    val sessionId: String get() = sessionSubject.value?.sessionId ?: ""

    /** The orchestration function applied to events. */
    private var orchestration: (Observable<MonitoringEvent>) -> Observable<MonitoringEvent> = { it }

    /** An optional subscriber ID. */
    private var subscriberId: String? = null

    /** The monitoring defaults the application installed at its start, if any. */
    var defaults: SystemMonitoring.SystemMonitoringDefaults? = null

    /**
     * Called here so published events are already prepared before any caller sets its own
     * orchestration; until then prepareSubscription is null.
     */
    init {
        setEventOrchestration { it }

        // Buffers the latest events per event type
        indexedEventsSubject
            .map { it.second }
            .filter {
                // Only these types produce true; events of any other type still get an index but
                // never get a per-type buffer.
                it.type in
                        listOf(
                            SystemMonitoringEventType.ApplicationLifecycleEvent,
                            SystemMonitoringEventType.ContentInformationEvent,
                            SystemMonitoringEventType.LoginEvent,
                            SystemMonitoringEventType.LogoutEvent,
                            SystemMonitoringEventType.NavigationEvent,
                            SystemMonitoringEventType.PageLifecycleEvent,
                            SystemMonitoringEventType.PerformanceEvent,
                            SystemMonitoringEventType.PlayerInformationEvent,
                            SystemMonitoringEventType.RcuProfileDataEvent
                        )
            }
            .scan(hashMapOf<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>()) { previous, newEvent ->
                // Each step changes a copy, so a map already handed out is not changed while read.
                val buffer = HashMap(previous)
                if (buffer[newEvent.type] == null) {
                    // A type's buffer is created the first time the type is seen, with maxSize 100
                    // for PerformanceEvent and 10 for every other listed type.
                    buffer[newEvent.type] = EventBuffer(
                        maxSize = if (newEvent.type == SystemMonitoringEventType.PerformanceEvent) {
                            100
                        } else {
                            10
                        }
                    )
                }
                buffer[newEvent.type]?.add(newEvent)
                buffer
            }
            .doOnNext {
                eventBuffersSubject.onNext(it)
            }
            .let { it.reportOnError(getClassID(), CodeID(1, "init - buffered events")).retryWithDefaultTimer(getTag()).subscribe() }

        // Buffers the latest page lifecycle events per layer
        indexedEventsSubject
            .map { it.second }
            .filter { it.type == SystemMonitoringEventType.PageLifecycleEvent }
            .scan(hashMapOf<String, EventBuffer<PageLifecycleEvent>>()) { previous, newEvent ->
                val buffer = HashMap(previous)
                (newEvent as PageLifecycleEvent).pageLifecycleData?.layer?.let {
                    if (buffer[it] == null) {
                        buffer[it] = EventBuffer(10)
                    }
                    buffer[it]?.add(newEvent)
                }
                // As above, a changed copy is returned.
                buffer
            }
            .doOnNext {
                pageEventBuffersSubject.onNext(it)
            }
            .let { it.reportOnError(getClassID(), CodeID(2, "init - buffered page lifecycle events")).retryWithDefaultTimer(getTag()).subscribe() }
    }

    /**
     * Retrieves the orchestration function.
     *
     * @return The event observable orchestration function
     */
    fun getOrchestrationFunction(): (Observable<MonitoringEvent>) -> Observable<MonitoringEvent> {
        return orchestration
    }

    /**
     * Sets the event orchestration function and restarts the preparation of published events.
     *
     * @param eventOrchestration Function applied to the stream of published events.
     */
    fun setEventOrchestration(eventOrchestration: (Observable<MonitoringEvent>) -> Observable<MonitoringEvent>) {
        // Acts on the previous subscription, if any, before it is replaced; on the first call from
        // init there is none.
        prepareSubscription?.dispose()
        this.orchestration = eventOrchestration
        // subscriberId is read as each event passes, so updateSubscriberId affects only events
        // that pass after it.
        val allAfterOrchestration = eventOrchestration(
            eventSubject
                .observeOn(Schedulers.computation())
                .doOnNext { it.subscriberId = subscriberId }
        )
            .logOnEvents(getTag(), "after orchestration", Logger.Level.VERBOSE)
            .doOnNext { indexedEventsSubject.onNext(idCounter.andIncrement to it) }

        // Stored so the next call to this method can act on it before replacing it.
        prepareSubscription =
                allAfterOrchestration
                        .logOnEvents(getTag(), "prepareEvents", Logger.Level.VERBOSE)
                        .reportOnError(
                            getClassID(),
                            CodeID(3, "prepareEvents")
                        )
                    .retryWithDefaultTimer(getTag()).subscribe()
    }

    /**
     * The event is indexed only if it comes out of the current orchestration function.
     */
    fun publish(event: MonitoringEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Retrieves an observable sequence of monitoring events of the current session
     * that were indexed after the last event delivered for the given key.
     *
     * @param key The key identifying the subscription.
     * @return An observable sequence of monitoring events.
     */
    fun getEvents(key: String): Observable<MonitoringEvent> {
        // Each subscription reads keyIndexes for its key, so it continues after the last index
        // delivered for that key. An unknown key uses -1, so index 0 passes. For example, if the
        // key last got index 41, only indexes 42 and up pass.
        return Observable.just(Unit)
        .switchMap {
            val index = keyIndexes[key] ?: -1
            val tag = getTag()
            val printer = Logger.debugSink
            // Logs only when a printer is set and debug output is enabled
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer(tag, "getEvents for key $key and index $index / global counter ${idCounter.get()}", null, null, null)
            }
            indexedEventsSubject
                .logOnEvents(getTag(), "key $key", Logger.Level.VERBOSE)
                .filter { it.first > index && it.second.deviceSessionId == sessionId }
        }
        .doOnNext { keyIndexes[key] = it.first }
        .logOnEvents(getTag(), "key $key - after filter", Logger.Level.VERBOSE)
        .map { it.second }
        .reportOnError(getClassID(), CodeID(4, "getEvents"))
    }

    /** [getEvents] under the name its callers use. */
    fun eventsFor(key: String): Observable<MonitoringEvent> = getEvents(key)

    /** The events for a page's subscription key (the page's name). */
    fun eventsForPage(page: String): Observable<MonitoringEvent> = getEvents(page)

    /**
     * Resets the start data and the recorded timestamps.
     *
     * @return The start data before the reset.
     */
    fun resetStartData(): ApplicationStartData {
        // The old data is returned so the caller keeps it while the next start is recorded from
        // default values.
        val startData = this.startData
        this.startData = ApplicationStartData.DEFAULT
        appStartTime = null
        appCreateTime = null
        firstFrameTime = null
        return startData
    }

    /**
     * Sets the application start time if it is not set yet.
     *
     * @param timeStamp The application start time.
     */
    fun recordAppStart(timeStamp: Instant) {
        // The first value is kept; later calls are ignored until resetStartData clears it.
        if (appStartTime == null) {
            appStartTime = timeStamp
        }
    }

    /**
     * Sets the application create time if it is not set yet.
     *
     * @param timeStamp The application create time.
     */
    fun recordAppCreate(timeStamp: Instant) {
        if (appCreateTime == null) {
            appCreateTime = timeStamp
        }
    }

    /**
     * Sets the start type if no start type is set yet.
     *
     * @param startType The start type.
     */
    fun recordStartType(startType: ApplicationStartType) {
        // Only the first start type after a reset is stored; while startData differs from the
        // default, later calls are ignored.
        if (startData == ApplicationStartData.DEFAULT) {
            startData = ApplicationStartData(startType)
        }
    }

    /**
     * Sets the timestamp of the first frame if it is not set yet.
     *
     * @param timeStamp The timestamp of the first frame.
     */
    fun recordFirstFrame(timeStamp: Instant) {
        if (firstFrameTime == null) {
            firstFrameTime = timeStamp
        }
    }

    /**
     * Retrieves the application start timestamp.
     *
     * @return The application start timestamp, or null if not set.
     */
    fun getAppStartTimestamp(): Instant? = appStartTime

    /**
     * Retrieves the application create timestamp.
     *
     * @return The application create timestamp, or null if not set.
     */
    fun getAppCreateTimestamp(): Instant? = appCreateTime

    /**
     * Retrieves the first frame timestamp.
     *
     * @return The first frame timestamp, or null if not set.
     */
    fun getFirstFrameTimestamp(): Instant? = firstFrameTime

    /**
     * Returns an observable sequence of the last [MonitoringEvent]s for each [SystemMonitoringEventType].
     *
     * @return An observable sequence of event buffers.
     */
    fun getEventBufferSubject(): Observable<HashMap<SystemMonitoringEventType, EventBuffer<MonitoringEvent>>> = eventBuffersSubject

    /**
     * Returns an observable sequence of the latest [PageLifecycleEvent]s for each layer.
     *
     * @return An observable sequence of page lifecycle event buffers.
     */
    fun getPageEventBufferSubject(): Observable<HashMap<String, EventBuffer<PageLifecycleEvent>>> = pageEventBuffersSubject

    /**
     * Updates the session data based on the screen state; a new session ID is created when the screen turns on.
     *
     * @param isScreenOn Whether the screen is on.
     */
    @Synchronized
    fun updateScreenOn(isScreenOn: Boolean) {
        // @Synchronized keeps the read of the current session and the write of the new one
        // together when several callers run this method.
        val currentSession = sessionSubject.value
        // A call with an unchanged screen state changes nothing and sends nothing.
        if (currentSession != null && currentSession.isScreenOn != isScreenOn) {
            var sessionId = currentSession.sessionId
            // A new session ID is created only when the screen turns on; turning it off keeps the
            // current ID.
            if (isScreenOn) {
                sessionId = UUID.randomUUID().toString()
            }
            sessionSubject.onNext(SessionData(sessionId = sessionId, isScreenOn = isScreenOn))
            // Runs after the new session data is stored, so sessionId already returns the value
            // sent here.
            this.sendDeviceSession(sessionId, isScreenOn)
        }
    }

    /**
     * Not synchronized; the value is read as each event passes through setEventOrchestration's
     * pipeline.
     */
    fun updateSubscriberId(subscriberId: String?) {
        this.subscriberId = subscriberId
    }
}
