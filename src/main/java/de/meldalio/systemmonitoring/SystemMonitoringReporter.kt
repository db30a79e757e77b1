package de.meldalio.systemmonitoring

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The live player's per-second device report: the app's network traffic (bytes since boot), the data
 * centre, brand, display size and device profile. The latest report is kept for the monitoring to read.
 */
object SystemMonitoringReporter {
    data class DeviceReport(
        val netRxValue: Long,
        val netTxValue: Long,
        val datacenterIndex: Int?,
        val brandCode: String?,
        val displayWidth: String?,
        val displayHeight: String?,
        val deviceProfileId: String?,
    )

    private val reports = BehaviorSubject.create<DeviceReport>()

    fun observeReports(): Observable<DeviceReport> = reports

    fun update(
        netRxValue: Long,
        netTxValue: Long,
        datacenterIndex: Int?,
        brandCode: String?,
        displayWidth: String?,
        displayHeight: String?,
        deviceProfileId: String?,
    ) = reports.onNext(DeviceReport(netRxValue, netTxValue, datacenterIndex, brandCode, displayWidth, displayHeight, deviceProfileId))
}
