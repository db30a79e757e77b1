package de.meldalio.tv.cts.backend

import Gc.g_2
import Uc.b_2
import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import de.meldalio.rxjava.fromSuspend
import meta.info.cache.ServiceResult
import cts.model.UserToken
import recording.ScheduleSeriesRecordingParams

/**
 * Configuration and user token arrive with each call. The series params and monitoring are fixed
 * when this supplier is built, so every call schedules the same series.
 */
class SeriesRecordingSupplier(private val session: SyncSession, private val params: ScheduleSeriesRecordingParams, private val monitoring: SystemMonitoringParameter) : (CtsConfiguration, ServiceResult<UserToken>) -> g_2<ServiceResult<Unit>> {
    override fun invoke(configuration: CtsConfiguration, infrastructure: ServiceResult<UserToken>) =
            b_2.fromSuspend {
                session.serviceClient.scheduleSeriesRecording(configuration, infrastructure, params, monitoring)
            }
}
