package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Consumer
import meta.info.cache.ServiceResult

internal val SettingsUpdateLogger = Consumer<ServiceResult<Unit>> {
    // Reports the change as a Settings update at the result's version.
    ServiceClientCacheCTS.refreshCache(ServiceClientCacheCTS.UpdateReason.Settings, it.serviceData.version, "setSettings")
}
