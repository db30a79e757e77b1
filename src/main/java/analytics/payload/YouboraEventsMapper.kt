/*
 * Turns a stream of system monitoring events into Youbora analytics events. toYouboraEvents keeps
 * only events flagged for forwarding and multicasts them into EventStreamMerger. EventStreamMerger
 * splits them by event class into twelve branches, each built from stateless singleton filter,
 * pairing and mapping objects, and merges the results into one stream. The three network-change
 * branches use scan to pair each event with the previous one, so they report only changes.
 * Performance, error and status-change events also get the current
 * SystemMonitoringEvents.sessionId as DTSessionID at mapping time, and companion dimensions are
 * saved to AndroidStorage as a side effect.
 */
package analytics.payload

import app.analytics.ContentDimensionEvent
import app.analytics.ContentMetricsEvent
import app.analytics.InfinityEvent
import app.analytics.InfinityNavigationEvent
import app.analytics.ContentInformationEvent as YouboraContentInformationEvent
import app.analytics.YouboraEvent
import app.analytics.YouboraPlayEvent
import app.analytics.ProgramInformationEvent as YouboraProgramInformationEvent
import app.rx.extensions.logOnEvents
import app.storage.AndroidStorage
import app.systemmonitoring.describeThrowable
import de.meldalio.errorhandling.BaseError
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.CompanionDataEvent
import de.meldalio.systemmonitoring.SystemMonitoring.CompanionDataPerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ContentInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ErrorEvent
import de.meldalio.systemmonitoring.SystemMonitoring.NavigationEvent
import de.meldalio.systemmonitoring.SystemMonitoring.NetworkEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoring.ProgramInformationEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.sam3.common.Sam3Error
import de.meldalio.util.log.Logger
import kotlinx.serialization.json.JsonNull as CustomValues
import kotlinx.serialization.json.jsonPrimitive
import ff.WifiRssiStyle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Predicate

/**
 * Filtering runs before publish, so events not marked for forwarding never reach any branch. The
 * three logOnEvents calls log the input and output at VERBOSE level, and the last one passes
 * EventDetailsFormatter as transformOnNext.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.toYouboraEvents(): Observable<YouboraEvent> {
    // publish with a selector subscribes to the upstream once and shares it among every ofType
    // branch built inside EventStreamMerger, instead of subscribing once per branch.
    return filter(PlayerEventFilter)
        .logOnEvents("prepareYouboraEvents", "input", Logger.Level.VERBOSE)
        .publish(EventStreamMerger)
        .logOnEvents("prepareYouboraEvents", "output", Logger.Level.VERBOSE)
        .logOnEvents(
            "prepareYouboraEvents",
            "eventDetails",
            Logger.Level.VERBOSE,
            transformOnNext = EventDetailsFormatter
        )
}

/**
 * Passes an event only when its isForwardToYoubora flag is true.
 */
private object PlayerEventFilter : Predicate<SystemMonitoring.MonitoringEvent> {
    override fun test(event: SystemMonitoring.MonitoringEvent) = with(event) {
        isForwardToYoubora
    }
}

/**
 * Receives the shared, already filtered stream. Each branch selects one event class with ofType,
 * so an event that matches no branch produces no output.
 */
private object EventStreamMerger :
    io.reactivex.rxjava3.functions.Function<Observable<out SystemMonitoring.MonitoringEvent>, ObservableSource<YouboraEvent>> {
    override fun apply(eventsStream: Observable<out SystemMonitoring.MonitoringEvent>): ObservableSource<YouboraEvent> {
        // A single CompanionDataEvent can feed all three companion branches: dimensions, play
        // metrics and performance events. Each branch has its own emptiness filter, so a branch
        // emits nothing when its part of companionData is empty.
        val companionDataMapped = eventsStream.ofType(CompanionDataEvent::class.java)
            .filter(CompanionDataRequestFilter)
            .map(CompanionDataMapper)
        val companionDataValues = eventsStream.ofType(CompanionDataEvent::class.java)
            .filter(CompanionDataMapFilter)
            .map(CompanionDataValuesMapper)
        // switchMap drops the inner stream of the previous event when a new one arrives. Because
        // fromIterable emits its whole list as soon as it is subscribed, each event's performance
        // list is still emitted completely and in order.
        val companionPerformance = eventsStream.ofType(CompanionDataEvent::class.java)
            .filter(CompanionPerformanceFilter)
            .switchMap(CompanionPerformanceFlatMapper)
        val contentInformation = eventsStream.ofType(ContentInformationEvent::class.java)
            .map(ContentInformationMapper)
        val programInformation = eventsStream.ofType(ProgramInformationEvent::class.java)
            .map(ProgramInformationMapper)
        val errorEvents = eventsStream.ofType(ErrorEvent::class.java)
            .map(ErrorEventMapper)
        val navigationEvents = eventsStream.ofType(NavigationEvent::class.java)
            .map(NavigationEventMapper)
        val performanceEvents = eventsStream.ofType(PerformanceEvent::class.java)
            .map(PerformanceEventMapper)
        // Each network event is paired with the one received before it.
        val connectionTypeEvents = eventsStream.ofType(NetworkEvent::class.java)
            .filter(NetworkEventFilter)
            .scan(
                Pair(
                    NetworkEvent(deviceSessionId = ""),
                    NetworkEvent(deviceSessionId = "")
                ), NetworkEventPairer
            )
            .filter(NetworkChangeFilter)
            .map(ConnectionTypeChangedMapper)
        // Like connectionTypeEvents, scan emits its seed pair of two placeholder events first, and
        // then one pair per event. Example: for band values A, A, B, the pairs after the seed are
        // (A, seed), (A, A) and (B, A). The filter drops (A, A), and (B, A) is reported with A as
        // the previous value. The first real event is always compared against a placeholder.
        val wifiBandEvents = eventsStream.ofType(NetworkEvent::class.java)
            .filter(NetworkTypeFilter)
            .scan(
                Pair(
                    NetworkEvent(deviceSessionId = ""),
                    NetworkEvent(deviceSessionId = "")
                ), PreviousNetworkEventPairer
            )
            .filter(WifiBandChangeFilter)
            .map(WifiBandChangedMapper)
        // Same pairing scheme as the band branch, but it tracks the channel number. It keeps its
        // own scan state, so its notion of "previous event" is separate from the other two
        // branches.
        val wifiChannelEvents = eventsStream.ofType(NetworkEvent::class.java)
            .filter(WifiAccessFilter)
            .scan(
                Pair(
                    NetworkEvent(deviceSessionId = ""),
                    NetworkEvent(deviceSessionId = "")
                ), WifiChannelPairer
            )
            .filter(WifiChannelChangeFilter)
            .map(WifiChannelChangedMapper)
        // This branch has no connection-type filter, so every NetworkEvent produces a metrics
        // event. distinctUntilChanged then drops an event that is equal to the one just before it,
        // using ContentMetricsEvent's equals.
        val wifiRssiEvents = eventsStream.ofType(NetworkEvent::class.java)
            .map(WifiRssiMapper)
            .distinctUntilChanged()

        // Merge interleaves the branches in arrival order. An exception thrown by any mapper ends
        // the merged stream with an error.
        return Observable.merge(
            listOf(
                companionDataMapped,
                companionDataValues,
                companionPerformance,
                contentInformation,
                programInformation,
                errorEvents,
                navigationEvents,
                performanceEvents,
                connectionTypeEvents,
                wifiBandEvents,
                wifiChannelEvents,
                wifiRssiEvents
            )
        )
    }
}

/**
 * Keeps only the screen name. Any other navigation fields are not forwarded.
 */
private object NavigationEventMapper :
    io.reactivex.rxjava3.functions.Function<NavigationEvent, InfinityNavigationEvent> {
        override fun apply(navigationEvent: NavigationEvent) = with(navigationEvent) {
            InfinityNavigationEvent(screenName)
        }
}

private object PerformanceEventMapper :
    io.reactivex.rxjava3.functions.Function<PerformanceEvent, InfinityEvent> {
    override fun apply(performanceEvent: PerformanceEvent) = with(performanceEvent) {
        // Optional dimensions are left out when they are null rather than sent empty. Result and
        // DTSessionID are always present. The values map always carries PerfValue, and carries
        // SubitemCount only when subItemCount is set. Both numbers are converted to Double.
        InfinityEvent(
            "Performance",
            listOfNotNull(
                eventType?.let { "EventType" to eventType },
                itemType?.let { "ItemType" to itemType },
                description?.let { "Description" to description },
                "Result" to result.type,
                performanceCode?.let { "PerformanceCode" to performanceCode },
                correlationId?.let { "DTCallID" to correlationId },
                "DTSessionID" to SystemMonitoringEvents.sessionId
            ).toMap(),
            listOfNotNull(
                subItemCount?.let { "SubitemCount" to it.toDouble() },
                "PerfValue" to performanceValue.toDouble()
            ).toMap()
        )
    }
}

/**
 * Events without a connection type are dropped before pairing, so they never become the "previous"
 * event that later events are compared against.
 */
private object NetworkEventFilter : Predicate<NetworkEvent> {
    override fun test(pair: NetworkEvent) = with(pair) {
        networkConnectionType != null
    }
}

/**
 * The new event goes first and the old pair's first event becomes second. The older second event
 * is discarded, so the state never holds more than two events.
 */
private object NetworkEventPairer :
    BiFunction<Pair<NetworkEvent, NetworkEvent>, NetworkEvent, Pair<NetworkEvent, NetworkEvent>> {
        override fun apply(pair: Pair<NetworkEvent, NetworkEvent>, newNetworkEvent: NetworkEvent) =
            Pair(newNetworkEvent, pair.first)
}

/**
 * Passes only when the current and previous connection types differ. A change of Wi-Fi details
 * while the type stays the same does not pass.
 */
private object NetworkChangeFilter : Predicate<Pair<NetworkEvent, NetworkEvent>> {
    override fun test(pair: Pair<NetworkEvent, NetworkEvent>) = with(pair) {
        first.networkConnectionType != second.networkConnectionType
    }
}

private object ConnectionTypeChangedMapper :
    io.reactivex.rxjava3.functions.Function<Pair<NetworkEvent, NetworkEvent>, YouboraPlayEvent> {
    override fun apply(pair: Pair<NetworkEvent, NetworkEvent>) = with(pair) {
        // Wi-Fi fields are included only when the current event is a Wi-Fi connection.
        // WifiPreviousChannelNumber is read from the previous event, but it is also gated on the
        // current event's wifiConnection flag.
        YouboraPlayEvent(
            "StatusChanged",
            listOfNotNull(
                "EventType" to "ConnectionTypeChanged",
                first.networkConnectionType?.let { "AccessTechnology" to it },
                first.wifiStandard.takeIf { first.wifiConnection }?.let {
                    "WifiStandard" to it
                },
                first.wifiBand.takeIf { first.wifiConnection }?.let { "WifiBand" to it },
                "DTSessionID" to SystemMonitoringEvents.sessionId
            ).toMap(),
            listOfNotNull(
                first.wifiSignalStrength.takeIf { first.wifiConnection }?.let {
                    "SignalStrength" to it.toDouble()
                },
                first.wifiChannelNumber.takeIf { first.wifiConnection }?.let {
                    "WifiChannelNumber" to it.toDouble()
                },
                second.wifiChannelNumber.takeIf { first.wifiConnection }?.let {
                    "WifiPreviousChannelNumber" to it.toDouble()
                },
            ).toMap()
        )
    }
}

/**
 * Makes the same test as NetworkEventFilter. It is a separate object used by the band branch.
 */
private object NetworkTypeFilter : Predicate<NetworkEvent> {
    override fun test(pair: NetworkEvent) = with(pair) {
        networkConnectionType != null
    }
}

/**
 * Behaves exactly like NetworkEventPairer, applied to the band branch's own scan state.
 */
private object PreviousNetworkEventPairer :
    BiFunction<Pair<NetworkEvent, NetworkEvent>, NetworkEvent, Pair<NetworkEvent, NetworkEvent>> {
    override fun apply(pair: Pair<NetworkEvent, NetworkEvent>, newNetworkEvent: NetworkEvent) =
        Pair(newNetworkEvent, pair.first)
}

/**
 * Requires the current event to be on Wi-Fi, so leaving Wi-Fi is never reported here. A null band
 * compared with a non-null band counts as a change.
 */
private object WifiBandChangeFilter : Predicate<Pair<NetworkEvent, NetworkEvent>> {
    override fun test(pair: Pair<NetworkEvent, NetworkEvent>): Boolean = with(pair) {
        first.wifiConnection && first.wifiBand != second.wifiBand
    }
}

private object WifiBandChangedMapper :
    io.reactivex.rxjava3.functions.Function<Pair<NetworkEvent, NetworkEvent>, YouboraPlayEvent> {
    override fun apply(pair: Pair<NetworkEvent, NetworkEvent>): YouboraPlayEvent = with(pair) {
        // The Wi-Fi fields have no wifiConnection check here, because WifiBandChangeFilter has
        // already required it. Each field is still omitted when it is null.
        YouboraPlayEvent(
            "StatusChanged",
            listOfNotNull(
                "EventType" to "WifiBandChanged",
                first.networkConnectionType?.let { "AccessTechnology" to it },
                first.wifiStandard?.let { "WifiStandard" to it },
                first.wifiBand?.let { "WifiBand" to it },
                "DTSessionID" to SystemMonitoringEvents.sessionId
            ).toMap(),
            listOfNotNull(
                first.wifiSignalStrength?.let { "SignalStrength" to it.toDouble() },
                first.wifiChannelNumber?.let { "WifiChannelNumber" to it.toDouble() },
                second.wifiChannelNumber?.let { "WifiPreviousChannelNumber" to it.toDouble() },
            ).toMap()
        )
    }
}

/**
 * Passes only events whose CustomDimensions map has at least one entry, so nothing is stored or
 * sent for an empty map.
 */
private object CompanionDataRequestFilter : Predicate<CompanionDataEvent> {
    override fun test(event: CompanionDataEvent) = with(event) {
        companionData.CustomDimensions.isNotEmpty()
    }
}

/**
 * Makes the same test as NetworkEventFilter. It is a separate object used by the channel branch.
 */
private object WifiAccessFilter : Predicate<NetworkEvent> {
    override fun test(pair: NetworkEvent) = with(pair) {
        networkConnectionType != null
    }
}

/**
 * Behaves exactly like NetworkEventPairer, applied to the channel branch's own scan state.
 */
private object WifiChannelPairer :
    BiFunction<Pair<NetworkEvent, NetworkEvent>, NetworkEvent, Pair<NetworkEvent, NetworkEvent>> {
    override fun apply(pair: Pair<NetworkEvent, NetworkEvent>, newNetworkEvent: NetworkEvent) =
        Pair(newNetworkEvent, pair.first)
}

private object WifiChannelChangeFilter : Predicate<Pair<NetworkEvent, NetworkEvent>> {
    override fun test(pair: Pair<NetworkEvent, NetworkEvent>): Boolean = with(pair) {
        // Reports a channel change only while on Wi-Fi. A null channel compared with a numbered
        // channel also counts as a change.
        first.wifiConnection && first.wifiChannelNumber != second.wifiChannelNumber
    }
}

private object WifiChannelChangedMapper :
    io.reactivex.rxjava3.functions.Function<Pair<NetworkEvent, NetworkEvent>, YouboraPlayEvent> {
    override fun apply(pair: Pair<NetworkEvent, NetworkEvent>) = with(pair) {
        // This builds the same map layout as WifiBandChangedMapper and differs only in the
        // EventType value. Here the previous event supplies the old channel number.
        YouboraPlayEvent(
            "StatusChanged",
            listOfNotNull(
                "EventType" to "WifiChannelChanged",
                first.networkConnectionType?.let { "AccessTechnology" to it },
                first.wifiStandard?.let { "WifiStandard" to it },
                first.wifiBand?.let { "WifiBand" to it },
                "DTSessionID" to SystemMonitoringEvents.sessionId
            ).toMap(),
            listOfNotNull(
                first.wifiSignalStrength?.let { "SignalStrength" to it.toDouble() },
                first.wifiChannelNumber?.let { "WifiChannelNumber" to it.toDouble() },
                second.wifiChannelNumber?.let { "WifiPreviousChannelNumber" to it.toDouble() },
            ).toMap()
        )
    }
}

private object WifiRssiMapper :
    io.reactivex.rxjava3.functions.Function<NetworkEvent, ContentMetricsEvent> {
        override fun apply(networkEvent: NetworkEvent) = with(networkEvent) {
            // Each of the three keys is computed the same way. When the signal strength is set and
            // the device is on Wi-Fi, the value is WifiRssiStyle.fromRssi of the strength.
            // Otherwise the value is kotlinx JsonNull, imported as CustomValues, so each key is
            // always present.
            ContentMetricsEvent(
                mapOf(
                    "WifiRssi1" to (wifiSignalStrength?.let {
                        wifiSignalStrength.takeIf {
                            wifiConnection
                        }?.let {
                            WifiRssiStyle.fromRssi(it)
                        }
                    } ?: CustomValues),
                    "WifiRssi2" to (wifiSignalStrength?.let {
                        wifiSignalStrength.takeIf {
                            wifiConnection
                        }?.let {
                            WifiRssiStyle.fromRssi(it)
                        }
                    } ?: CustomValues),
                    "WifiRssi3" to (wifiSignalStrength?.let {
                        wifiSignalStrength.takeIf {
                            wifiConnection
                        }?.let {
                            WifiRssiStyle.fromRssi(it)
                        }
                    } ?: CustomValues)
                )
            )
        }
}

private object CompanionDataMapper :
    io.reactivex.rxjava3.functions.Function<CompanionDataEvent, ContentDimensionEvent> {
    override fun apply(companionDataEvent: CompanionDataEvent) = with(companionDataEvent) {
        // The dimensions are persisted before the event is built, so storage is updated even for
        // events that are only logged downstream. The save happens once per passing event.
        AndroidStorage.getInstance()
            .saveCompanionCustomDimensions(companionData.CustomDimensions)

        // jsonPrimitive throws IllegalArgumentException for any value that is not a JSON
        // primitive. Inside map, that exception ends the merged stream with an error.
        ContentDimensionEvent(companionData.CustomDimensions.mapValues { it.value.jsonPrimitive })
    }
}

/**
 * Passes only events with a non-empty CustomPlayMetric map.
 */
private object CompanionDataMapFilter : Predicate<CompanionDataEvent> {
    override fun test(event: CompanionDataEvent) = with(event) {
        companionData.CustomPlayMetric.isNotEmpty()
    }
}

private object CompanionDataValuesMapper :
    io.reactivex.rxjava3.functions.Function<CompanionDataEvent, ContentMetricsEvent> {
    override fun apply(companionDataEvent: CompanionDataEvent) = with(companionDataEvent) {
        // Each metric keeps its key. Its value is narrowed to a JSON primitive, which fails in the
        // same way as in CompanionDataMapper when the value is not a primitive.
        ContentMetricsEvent(companionData.CustomPlayMetric.mapValues { it.value.jsonPrimitive })
    }
}

/**
 * Passes only events with a non-empty PerformanceEvents list, so switchMap never starts an empty
 * inner stream.
 */
private object CompanionPerformanceFilter : Predicate<CompanionDataEvent> {
    override fun test(event: CompanionDataEvent) = with(event) {
        companionData.PerformanceEvents.isNotEmpty()
    }
}

private object CompanionPerformanceFlatMapper :
    io.reactivex.rxjava3.functions.Function<CompanionDataEvent, ObservableSource<out InfinityEvent>> {
    override fun apply(companionDataEvent: CompanionDataEvent) = with(companionDataEvent) {
        // Produces one InfinityEvent per entry, in list order.
        Observable.fromIterable(companionData.PerformanceEvents)
            .map(CompanionPerformanceMapper)
    }

    object CompanionPerformanceMapper :
        io.reactivex.rxjava3.functions.Function<CompanionDataPerformanceEvent, InfinityEvent> {
        override fun apply(companionDataPerformanceEvent: CompanionDataPerformanceEvent) =
            with(companionDataPerformanceEvent) {
                InfinityEvent(
                    "Performance",
                    dimensions.map { (label, value) ->
                        label to value.jsonPrimitive.content
                    }.plus(
                        listOf(
                            "DTSessionID" to SystemMonitoringEvents.sessionId
                        )
                    ).toMap(),
                    values.map { (label, value) ->
                        label to WifiRssiStyle.toMapValue(value)
                    }.toMap()
                )
            }
    }
}

private object ContentInformationMapper :
    io.reactivex.rxjava3.functions.Function<ContentInformationEvent, YouboraContentInformationEvent> {
    override fun apply(contentInformationEvent: ContentInformationEvent) =
        with(contentInformationEvent) {
            // The first five arguments are positional, so they must follow the order of
            // YouboraContentInformationEvent's constructor parameters. The rest are passed by
            // name. Every field is copied unchanged.
            YouboraContentInformationEvent(
                contentInformationEvent.contentDrm,
                contentInformationEvent.contentDuration,
                contentInformationEvent.contentEpisodeTitle,
                contentInformationEvent.contentId,
                contentInformationEvent.contentIsLive,
                contentPackage = contentInformationEvent.contentPackage,
                contentPlaybackType = contentInformationEvent.contentPlaybackType,
                contentSeason = contentInformationEvent.contentSeason,
                contentTitle = contentInformationEvent.contentTitle,
                contentTransactionCode = contentInformationEvent.contentTransactionCode,
                contentTvShow = contentInformationEvent.contentTvShow,
                contentType = contentInformationEvent.contentType
            )
        }
}

private object ProgramInformationMapper :
    io.reactivex.rxjava3.functions.Function<ProgramInformationEvent, YouboraProgramInformationEvent> {
    override fun apply(programInformationEvent: ProgramInformationEvent) =
        with(programInformationEvent) {
            // These arguments are positional, so their order must match the constructor of
            // YouboraProgramInformationEvent.
            YouboraProgramInformationEvent(
                contentLanguage,
                contentSubtitles,
                contentTvShow
            )
        }
}

private object ErrorEventMapper :
    io.reactivex.rxjava3.functions.Function<ErrorEvent, InfinityEvent> {
    override fun apply(errorEvent: ErrorEvent) = with(errorEvent) {
        // Collects up to five descriptions: the error's misc text, the REST response text, the
        // error itself and its first two causes. Null entries are removed and only the first three
        // that remain are kept, so deeper causes are dropped when the earlier ones are present.
        // With no entries at all, the result is still the prefix followed by the suffix.
        val misc = listOfNotNull(
            (error as? BaseError)?.getMisc(),
            (error as? Sam3Error)?.restResponse?.responseText,
            error.describeThrowable(),
            error.cause?.describeThrowable(),
            error.cause?.cause?.describeThrowable()
        )
            .take(3)
            .joinToString("\",\"\n", "{\n\"", "\"\n}")

        // The dimensions map has one fixed key, Misc, which is always set. AccessTechnology is set
        // to the constant "Wifi" only when wiFiConnection is true, and is absent otherwise. Signal
        // strength and channel number are sent only on Wi-Fi and are converted to Double.
        InfinityEvent(
            "Error",
            listOfNotNull(
                eventType?.let { "EventType" to eventType },
                "ErrCodeDev" to formattedErrorCode,
                errCode?.let { "ErrCode" to errCode },
                httpStatusCode?.let { "ErrCodeHttp" to httpStatusCode.toString() },
                errorDescription?.let { "Endpoint" to errorDescription },
                errMessage?.let { "ErrMessage" to errMessage },
                displayText?.let { "CustomerInfoMessage" to displayText },
                ("AccessTechnology" to "Wifi").takeIf { wiFiConnection },
                wifiStandard.takeIf { wiFiConnection }?.let { "WifiStandard" to it },
                correlationId?.let { "DTCallID" to correlationId },
                "DTSessionID" to SystemMonitoringEvents.sessionId,
                "Misc" to misc
            ).toMap(),
            listOfNotNull(
                wifiSignalStrength.takeIf { wiFiConnection }?.let {
                    "SignalStrength" to it.toDouble()
                },
                wifiChannelNumber.takeIf { wiFiConnection }?.let {
                    "WifiChannelNumber" to it.toDouble()
                },
            ).toMap()
        )
    }
}

// Lists the event's fields one per line, with the keys padded to a common width.
private object EventDetailsFormatter : Function1<YouboraEvent, String> {
    private val nln = "\n"
    /**
     * An event whose map is empty produces an empty string. Otherwise the output starts with a
     * newline and ends with a newline followed by twelve spaces.
     */
    override fun invoke(youboraEvent: YouboraEvent): String = with(youboraEvent.toMap()) {
        if (keys.isNotEmpty()) {
            // The width is the longest key plus one, which leaves room for the colon. Example: for
            // keys "a" and "bcd" the width is 4. So "a:" is padded to "a:  ", then a space and the
            // value follow, which lines up all values in one column.
            val size = keys.maxOf { it.length } + 1
            "$nln" +
                toList().joinToString(nln) { (key, value) ->
                    key.plus(":").padEnd(size).plus(" ").plus(value)
                } + "$nln            "
        } else {
            ""
        }
    }
}
