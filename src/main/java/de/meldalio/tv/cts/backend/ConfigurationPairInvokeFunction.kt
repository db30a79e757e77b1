package de.meldalio.tv.cts.backend

import Gc.g_2
import Gc.j_2
import Jc.k_2
import app.config3.CtsConfiguration
import cts.model.UserToken
import meta.info.cache.ServiceResult

class ConfigurationPairInvokeFunction<T>(private val invoker: (CtsConfiguration, ServiceResult<UserToken>) -> g_2<ServiceResult<T>>) : k_2<Pair<CtsConfiguration, ServiceResult<UserToken>>, j_2<ServiceResult<T>>> {
    override fun apply(t: Pair<CtsConfiguration, ServiceResult<UserToken>>): j_2<ServiceResult<T>> {
        // Unpacks the pair as configuration then token, the order ConfigurationSwitchMapper builds
        // it in.
        return invoker(t.first, t.second)
    }
}
