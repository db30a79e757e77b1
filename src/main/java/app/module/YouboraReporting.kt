package app.module

import android.app.Application
import android.content.Context
import app.analytics.YouboraManager
import app.clientconfig.DcmRepositories
import app.hardware.AndroidDeviceIDs
import app.hardware.getDDDDeviceIDs
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.retryWithTimer
import app.storage.AndroidStorage
import app.systemmonitoring.buildFeatureFlagsString
import app.userdata.UserDataRepository
import de.meldalio.rxjava.Observables
import de.meldalio.rxjava.fromSuspend
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.jsonPrimitive

/**
 * Starts Youbora (NPAW) with the manifest's configuration and the device's ids; its session follows
 * the user's data (name, subscriber type, feature flags) and the screen ([YouboraManager.manageSession]).
 */
internal fun startYoubora(context: Context) {
    val params = SystemMonitoringParameter()
    // deferred: the configuration module registers the manifest's provider after this one starts
    Observable.defer { ServiceClientCacheConfiguration.fetchYouboraConfiguration(DcmRepositories.factory.configurationModel(), params) }
        .take(1)
        .map { it.data }
        .switchMap { configuration ->
            Observables.fromSuspend { AndroidDeviceIDs.getInstance().let { it to it.getDDDDeviceIDs() } }.switchMap { (deviceIDs, dddDeviceIDs) ->
                val shutdown = YouboraManager.initialize(context.applicationContext as Application, configuration.enabled,
                    configuration.host, configuration.accountCode, configuration.childAccountCode, configuration.httpSecureEnabled,
                    configuration.obfuscateIpEnabled, deviceIDs, dddDeviceIDs, AndroidStorage.factory.preferences.configurationEnvironment)
                Observable.combineLatest(UserDataRepository.getSimpleUserData(params), SystemMonitoringEvents.sessionData) { userData, session ->
                    YouboraManager.manageSession(configuration.enabled, userData.loginState.account?.username, userData.subscriberType,
                        buildFeatureFlagsString(userData, configuration), session, AndroidStorage.factory.preferences.companionCustomDimensions.mapValues { it.value.jsonPrimitive })
                }.doFinally(shutdown)
            }
        }
        .retryWithTimer("YouboraService")
        .subscribe()
}
