/*
 * Filters monitoring events bound for Youbora against constraints that arrive on a separate
 * stream. Error and performance streams each wait for the first constraints pair. They then clear
 * an event's forward flag when a disabled error pattern matches or a performance value falls below
 * a threshold. Compiled regexes, parsed version constraints and per-version match results are kept
 * in small maps shared by all callers, and each map is emptied whole once it reaches 100 entries.
 * Parse and evaluation failures are reported through SystemMonitoringEvents and never end the
 * stream.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import app.codeid.CodeID
import de.meldalio.systemmonitoring.SystemMonitoring.ErrorEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEvent
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.tv.configuration.model.dcm.EventConstraints as DcmEventConstraints
import app.hardware.AndroidDeviceIDs
import io.github.z4kn4fein.semver.constraints.Constraint
import io.github.z4kn4fein.semver.constraints.toConstraint
import io.github.z4kn4fein.semver.toVersion
import io.reactivex.rxjava3.kotlin.Observables

internal object EventConstraints {

    /**
     * Version names containing "local" are treated as 0.0.0, so development builds still parse as
     * a semantic version.
     */
    internal val appVersion = (
        if (AndroidDeviceIDs.getInstance().versionName.contains("local")) {
            "0.0.0"
        } else {
            AndroidDeviceIDs.getInstance().versionName
        }
    ).toVersion()

    /**
     * Fallback for patterns that fail to compile; it matches any string.
     */
    private val dotAllRegex by lazy {
        Regex(".*")
    }

    private val wildcardConstraint by lazy {
        "*".toConstraint()
    }

    // Each cache is cleared once it holds 100 entries.
    private val regexCache = mutableMapOf<String, Regex>()
    private val constraintCache = mutableMapOf<String, Constraint>()
    private val errorCache = mutableMapOf<String, Boolean>() // null means not computed.
    private val performanceCache = mutableMapOf<String, Boolean>() // null means not computed.

    /**
     * Compiles and caches a pattern. An invalid pattern is reported once and cached as the
     * match-all fallback, so it then matches every code it is tested against.
     */
    private fun getRegex(regex: String): Regex {
        return regexCache[regex] ?: try {
            Regex(regex).also {
                // Clearing the whole map at 100 entries bounds memory without tracking which
                // entries were used recently.
                if (regexCache.size >= 100) {
                    regexCache.clear()
                }
                regexCache[regex] = it
            }
        } catch (throwable: Throwable) {
            SystemMonitoringEvents.reportError(throwable, classID(), CodeID(3, "getRegex"))
            regexCache[regex] = dotAllRegex
            dotAllRegex
        }
    }

    /**
     * Parses a version constraint with the same caching. An unparsable string is reported and
     * becomes the wildcard, which any version satisfies.
     */
    fun String.getConstraint(): Constraint {
        return constraintCache[this] ?: try {
            this.toConstraint().also {
                if (constraintCache.size >= 100) {
                    constraintCache.clear()
                }
                constraintCache[this] = it
            }
        } catch (throwable: Throwable) {
            SystemMonitoringEvents.reportError(throwable, classID(), CodeID(2, "getConstraint"))
            constraintCache[this] = wildcardConstraint
            wildcardConstraint
        }
    }

    /**
     * Events not flagged for forwarding pass straight through, paired with null. Each flagged
     * event is combined with only the first constraints emission, so it yields one output once
     * constraints exist and is held until then. Because flatMap merges inner streams, held events
     * may come out after later unflagged ones.
     */
    @Suppress("SENSELESS_COMPARISON")
    internal fun Observable<ErrorEvent>.applyErrorConstraints(
        youboraEventConstraintsObservable: Observable<Pair<String, DcmEventConstraints>>,
    ): Observable<ErrorEvent> {
        return this.flatMap<Pair<ErrorEvent, Pair<String, DcmEventConstraints>?>> {
            if (!it.isForwardToYoubora)
                Observable.just(it to null)
            else
                Observables.combineLatest(
                    Observable.just(it),
                    youboraEventConstraintsObservable.take(1),
                )
        }.map { errorEventConstraintsPair ->
            var (errorEvent, youboraConstraintsPair) = errorEventConstraintsPair
            if (youboraConstraintsPair != null) {
                try {
                    // This appVersion is the version string carried in the pair, and it shadows
                    // the object's own property.
                    val (appVersion, eventConstraints) = youboraConstraintsPair
                    val disabledEvents = eventConstraints.disabledEvents
                    val disabledErrCodes = disabledEvents.errCodeDCM
                    val disabledErrDev = disabledEvents.errCodeDev

                    val errCode = errorEvent.errCode
                    // An empty formatted code counts as absent, so no developer-code check is made
                    // for it.
                    val errDev = errorEvent.formattedErrorCode.takeIf { !it.isNullOrEmpty() }

                    // Keys join version and code, for example "2.3.1::E100". A cached result is
                    // reused without rematching and is only recomputed after its cache is cleared.
                    val dcmKey = errCode?.let { "$appVersion::$it" }
                    val devKey = errDev?.let { "$appVersion::$it" }

                    // True when any DCM pattern matches the whole error code; a missing code gives
                    // false.
                    val isFoundDcm =
                        dcmKey?.let { key ->
                            errorCache[key] ?: (disabledErrCodes.firstOrNull { pattern ->
                                val code = errorEvent.errCode
                                code != null && getRegex(pattern).matches(code)
                            } != null).also { found ->
                                if (errorCache.size >= 100) {
                                    errorCache.clear()
                                }
                                errorCache[key] = found
                            }
                        } ?: false
                    // Same check against the developer-code patterns, with results cached
                    // separately in performanceCache.
                    val isFoundDev =
                        devKey?.let { key ->
                            performanceCache[key] ?: (disabledErrDev.firstOrNull { pattern ->
                                getRegex(pattern).matches(errorEvent.formattedErrorCode)
                            } != null).also { found ->
                                if (performanceCache.size >= 100) {
                                    performanceCache.clear()
                                }
                                performanceCache[key] = found
                            }
                        } ?: false

                    // The event stays forwarded only when neither list matches; a DCM match alone
                    // sets the flag to false.
                    errorEvent = errorEvent.copy(
                        forwardToYoubora = !isFoundDcm && !isFoundDev
                    )
                } catch (throwable: Throwable) {
                    // On any failure the event is emitted with its original flag.
                    SystemMonitoringEvents.reportError(throwable, classID(), CodeID(1, "validateErrorConstraints"))
                }
            }
            errorEvent
        }
    }

    /**
     * Same gating as for errors, keeping only the constraints half of the first pair.
     */
    @Suppress("SENSELESS_COMPARISON")
    internal fun Observable<PerformanceEvent>.applyPerformanceConstraints(
        youboraEventConstraintsObservable: Observable<Pair<String, DcmEventConstraints>>,
    ): Observable<PerformanceEvent> {
        return this.flatMap<Pair<PerformanceEvent, DcmEventConstraints?>> {
            if (!it.isForwardToYoubora)
                Observable.just(it to null)
            else
                Observables.combineLatest(
                    Observable.just(it),
                    youboraEventConstraintsObservable.map { pair -> pair.second }.take(1),
                )
        }.map { performanceEventWithPair ->
            var (performanceEvent, eventConstraints) = performanceEventWithPair
            if (eventConstraints != null) {
                try {
                    val performanceValue = performanceEvent.performanceValue

                    // A missing threshold counts as 0. Codes 050001, 990001 and 990002 must reach
                    // both thresholds, while other codes need only the KPI-related one. For
                    // example, with general 500, KPI 200 and value 300, code 990001 gives false
                    // but any other code gives true.
                    performanceEvent = performanceEvent.copy(
                        forwardToYoubora = when (performanceEvent.performanceCode) {
                            "050001",
                            "990001",
                            "990002" -> performanceValue >= (eventConstraints.performanceThresholdGeneral
                                ?: 0) && performanceValue >= (eventConstraints.performanceThresholdKPIrelated
                                ?: 0)
                            else -> performanceValue >= (eventConstraints.performanceThresholdKPIrelated
                                ?: 0)
                        }
                    )
                } catch (throwable: Throwable) {
                    // A failure leaves the event's forward flag as it was.
                    SystemMonitoringEvents.reportError(throwable, classID(), CodeID(1, "validatePerformanceConstraints"))
                }
            }
            performanceEvent
        }
    }
}
