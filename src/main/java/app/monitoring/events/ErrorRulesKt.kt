/*
 * Turns a monitoring event stream into enriched error events. For each error event it does a
 * one-shot lookup of localized error messages and of the current connection state. It combines
 * both with the event, matches a monitoring rule by the formatted error code, and copies the event
 * with the rule's forwarding flags, display fields and Wi-Fi details. The result then goes, in
 * this order, through the concurrency reporter, the event-constraints stream and the final error
 * filter.
 */
package app.monitoring.events

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import androidx.core.os.ConfigurationCompat
import app.clientconfig.DcmRepositories
import app.configuration.AppContext
import app.configuration.monitoring
import app.monitoring.context.SystemMonitoringParameter
import app.hardware.ConnectionState
import app.storage.AndroidStorage
import hardware.HardwareServiceClientContext
import io.reactivex.rxjava3.kotlin.Observables
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.TAG
import de.meldalio.tv.configuration.model.dcm.EventConstraints
import de.meldalio.util.log.Logger

/**
 * Non-error events are dropped here. Because switchMap is used, a new error event cancels a lookup
 * still pending for the previous one, so a quick burst of errors may yield only the last of them.
 */
internal fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.applyErrorRules(
    monitoringParams: SystemMonitoringParameter,
    youboraEventConstraintsObservable: Observable<kotlin.Pair<String, EventConstraints>>,
    context: () -> Context
): Observable<SystemMonitoring.ErrorEvent> {
    return with(ErrorEventFilter) {
        // The package's own EventConstraints object is named by its full path because the imported
        // model type of the same name would otherwise shadow it; both objects become implicit
        // receivers for the chain below.
        with(app.monitoring.events.EventConstraints) {
            this@applyErrorRules.ofType(SystemMonitoring.ErrorEvent::class.java)
                .switchMap { errorEvent ->
                    val locale = ConfigurationCompat.getLocales(context().resources.configuration).get(0)?.language ?: "de"
                    // Uses the device's first locale language to pick error messages, or "de" when
                    // there is none. The triple below unpacks the parts in this order: messages,
                    // connection state (Disconnected when none comes), event.
                    Observables.combineLatest(
                        DcmRepositories.factory.getErrorMessages(locale, monitoringParams)
                            .map(ErrorRuleValueExtractor::extractRuleValue)
                            .take(1),
                        Observable.defer { HardwareServiceClientContext.instance.networkConnectivity }.onErrorResumeNext { Observable.empty() }
                            .take(1).defaultIfEmpty(ConnectionState.Disconnected),
                        Observable.just(errorEvent)
                    )
                }.map { triple ->
                    val configResponse = triple.first
                    // Only a Connected state carries Wi-Fi details. Disconnected, which is also
                    // the default when connectivity fails or completes empty, leaves the Wi-Fi
                    // fields null and wiFiConnection false. combineLatest waits for every source,
                    // so an event with no messages result is never enriched.
                    val connectionState = triple.second
                    val errorEvent = triple.third
                    // A failure while reading the show-all-errors setting counts as false, so a
                    // storage problem does not stop the event.
                    val loggingEnable = runCatching { AndroidStorage.factory.getInstance().showAllErrors }.getOrDefault(false)

                    val monitoringRule = AppContext.monitoring.findErrorRule(
                        errorEvent.formattedErrorCode,
                        "unsigned",
                        loggingEnable
                    )
                    // A rule reference, when present, keys the localized message lookup; without
                    // one no localized message is used, and the display text comes from the rule.
                    val errorID = monitoringRule.errReference
                    val configResponseError = errorID?.let { configResponse.getErrorMessage(it, null) }

                    // Verbose logging, only when a log sink is installed and the level allows it
                    val tag = SystemMonitoring.TAG
                    val logSink = Logger.logSink
                    if (logSink != null && Logger.minLevel <= Logger.Level.VERBOSE) {
                        logSink(tag, "Error - monitoringRule: $monitoringRule", null, null, null)
                    }

                    // Rule values win and gaps fall back to the error itself: with no rule
                    // eventType the error's class name is used, with no rule message the error's
                    // message. Example: errReference null and errCode "E1" gives errCode "E1".
                    // displayType and showQrCode come only from the localized message.
                    errorEvent.copy(
                        eventType = monitoringRule.eventType ?: errorEvent.error::class.java.simpleName,
                        errCode = monitoringRule.errReference ?: monitoringRule.errCode,
                        errMessage = monitoringRule.errMessage ?: errorEvent.error.message,
                        displayText = configResponseError?.displayText ?: monitoringRule.displayText,
                        displayType = configResponseError?.displayType,
                        showQrCode = configResponseError?.showQrCode,
                        wifiChannelNumber = (connectionState as? ConnectionState.Connected)?.wifiChannelNumber,
                        wiFiConnection = (connectionState as? ConnectionState.Connected)?.wifiConnection == true,
                        wifiStandard = (connectionState as? ConnectionState.Connected)?.wifiStandard,
                        wifiSignalStrength = (connectionState as? ConnectionState.Connected)?.signalStrength,
                        forwardToInstrumentation = monitoringRule.forwardToInstrumentation,
                        forwardToTealium = monitoringRule.forwardToTealium,
                        forwardToUI = monitoringRule.forwardToUI,
                        forwardToYoubora = monitoringRule.forwardToYoubora
                    )
                }
                .reportConcurrencyErrors()
                .applyErrorConstraints(youboraEventConstraintsObservable)
                .filterErrorEvents()
        }
    }
}

/**
 * Runs the concurrency check as a side effect; each event passes through unchanged.
 */
private fun Observable<SystemMonitoring.ErrorEvent>.reportConcurrencyErrors(): Observable<SystemMonitoring.ErrorEvent> {
    return doOnNext(ConcurrencyViolationReporter::reportViolation)
}
