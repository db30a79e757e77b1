/*
 * Decodes the JSON payload of companion data events, checks that every performance value is a
 * number, and re-emits each event with the decoded data and a flag for forwarding to Youbora. Any
 * decoding or check failure is reported as a CompanionDataError, and the event is still emitted.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.CompanionData
import de.meldalio.systemmonitoring.SystemMonitoring.CompanionDataEvent
import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.Json

/**
 * Unknown keys in the payload are ignored instead of failing the decode.
 */
private val json = Json { ignoreUnknownKeys = true }

/**
 * Only companion data events are mapped, each to exactly one output event.
 */
fun <T : MonitoringEvent> Observable<T>.mapCompanionData(): Observable<CompanionDataEvent> =

        ofType(CompanionDataEvent::class.java)
            .map { event ->
                // Stays the parsed data even if a value check below fails
                var parsedJson = CompanionData()
                try {

                    // If decoding throws, parsedJson keeps the default CompanionData().
                    parsedJson = json.decodeFromString<CompanionData>(event.json)
                    // All entries of every performance event's values are checked as one flat
                    // list.
                    val mapped = parsedJson.PerformanceEvents.flatMap { it.values.entries }
                    for ((key, value1) in mapped) {
                        // The first value that is not a number ends the check, so later fields are
                        // not examined.
                        if (value1.jsonPrimitive.doubleOrNull == null) {
                            // The exception only carries the offending field to the error report
                            // below.
                            throw NumberFormatException("""For input field: "$key" (value: "$value1")""")
                        }
                    }
                } catch (error: Throwable) {
                    // The error is reported and not rethrown, so the stream goes on.
                    SystemMonitoringEvents.reportError(
                        CompanionDataError("Companion data cannot be parsed. ($error)", error),
                        EventOrchestration.classID,
                        EventOrchestration.CodeIDs.CompanionData
                    )
                }

                // Forwarding is flagged when any of performance events, custom dimensions or play
                // metrics is non-empty, even if a value check failed.
                event.copy(
                        companionData = parsedJson,
                        forwardToYoubora = parsedJson.PerformanceEvents.isNotEmpty() ||
                                parsedJson.CustomDimensions.isNotEmpty() ||
                                parsedJson.CustomPlayMetric.isNotEmpty()
                )
            }
