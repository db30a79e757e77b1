/*
 * Maps each user token result to a stream of configuration/token pairs. It fetches the CTS
 * configuration and attaches the token to every configuration emitted. The pair type matches what
 * ConfigurationPairInvokeFunction consumes.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.clientconfig.DcmRepositories
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import app.config3.CtsConfiguration
import cts.model.UserToken
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult

class ConfigurationSwitchMapper(private val holder: SystemMonitoringParameter) : Function<ServiceResult<UserToken>, ObservableSource<out Pair<CtsConfiguration, ServiceResult<UserToken>>>> {
    fun switchToConfigurations(tokenData: ServiceResult<UserToken>): Observable<Pair<CtsConfiguration, ServiceResult<UserToken>>> {
        // Only the configuration's data is kept; the same token result is paired with every
        // emitted configuration.
        return ServiceClientCacheConfiguration.fetchCtsConfiguration(DcmRepositories.factory.configurationModel(), holder).map { it.data to tokenData }
    }

    override fun apply(t: ServiceResult<UserToken>): ObservableSource<out Pair<CtsConfiguration, ServiceResult<UserToken>>> {
        return switchToConfigurations(t)
    }
}
