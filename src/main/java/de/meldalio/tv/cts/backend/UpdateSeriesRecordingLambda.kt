/*
 * For a given configuration and user token result, builds an Observable that calls the service
 * client's reportError. The series-recording params and monitoring parameter are fixed at
 * construction, and the call runs inside fromSuspend.
 */
package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult
import recording.UpdateSeriesRecordingParams

internal class UpdateSeriesRecordingLambda(
        private val syncSession: SyncSession,
        private val updateSeriesRecordingParams: UpdateSeriesRecordingParams,
        private val systemMonitoringParameter: SystemMonitoringParameter,
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Unit>> by { configuration, infrastructure ->
    Observables.fromSuspend {
        // The token result is passed whole, not only its data.
        syncSession.serviceClient.reportError(configuration, infrastructure, updateSeriesRecordingParams, systemMonitoringParameter)
    }
}
