package de.meldalio.tv.cts.backend

import Gc.g_2
import Gc.j_2
import Jc.k_2
import clientconfig.ConfigHolder
import clientconfig.observeConfiguration
import app.config3.CtsConfiguration
import cts.model.UserToken
import app.monitoring.context.SystemMonitoringParameter
import meta.info.cache.ServiceResult

class ConfigurationSwitchMapper(private val holder: SystemMonitoringParameter) : k_2<ServiceResult<UserToken>, j_2<out Pair<CtsConfiguration, ServiceResult<UserToken>>>> {
    fun switchToConfigurations(tokenData: ServiceResult<UserToken>): g_2<Pair<CtsConfiguration, ServiceResult<UserToken>>> {
        // The configuration goes first and the captured tokenData second, so every pair carries
        // the same token.
        return observeConfiguration(ConfigHolder.getConfigurationInit(), holder).o0 { it to tokenData }
    }

    /**
     * apply only delegates, so switchToConfigurations can also be called directly.
     */
    override fun apply(t: ServiceResult<UserToken>): j_2<out Pair<CtsConfiguration, ServiceResult<UserToken>>> {
        return switchToConfigurations(t)
    }
}
