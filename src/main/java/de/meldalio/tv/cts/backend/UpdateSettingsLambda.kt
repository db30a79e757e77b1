package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.monitoring.context.SystemMonitoringParameter
import cts.model.SettingsParams
import cts.model.UserToken
import de.meldalio.rxjava.fromSuspend
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import meta.info.cache.ServiceResult

/**
 * For a given configuration and user token result, builds an Observable that calls the service
 * client's updateWatchlist. The settings params and monitoring parameter are fixed at
 * construction.
 */
internal class UpdateSettingsLambda(
        private val syncSession: SyncSession,
        private val settingsParams: SettingsParams,
        private val systemMonitoringParameter: SystemMonitoringParameter,
) : (CtsConfiguration, ServiceResult<UserToken>) -> Observable<ServiceResult<Unit>> by { configuration, infrastructure ->
    Observables.fromSuspend {
        // Unlike loadStartup and loadTimeline, this call does not pass the session itself.
        syncSession.serviceClient.updateWatchlist(configuration, infrastructure, settingsParams, systemMonitoringParameter)
    }
}
