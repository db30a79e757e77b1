package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable

/**
 * To share a connectable stream we need to use a publish
 */
fun <T : SystemMonitoring.MonitoringEvent> Observable<T>.publishPurchaseDurations(): Observable<T> =
    publish(PurchaseEventsTransformer<T>())
