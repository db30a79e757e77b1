package de.meldalio.tv.cts.backend

import io.reactivex.functions.Consumer
import meta.info.cache.ServiceResult

private val SettingsUpdateLogger = Consumer<ServiceResult<Unit>> {
    // Reports the change as a Settings update, tagged with the result's service data type.
    ServiceClientCacheCTS.notifyUpdate(ServiceClientCacheCTS.UpdateReason.Settings, it.serviceData.type, "setSettings")
}
