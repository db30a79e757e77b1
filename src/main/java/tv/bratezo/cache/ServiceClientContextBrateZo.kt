/*
 * Holds the fetcher and the optional connection manager that idMapping uses. The companion
 * forwards ContextHolder's members to a ConfigHolder instance of this type.
 */
package tv.bratezo.cache

import app.fetch.ParamsFetcher
import cache.ConfigHolder
import tv.bratezo.cache.ContextHolder
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.brateZo.backend.ServiceClientBrateZo

data class ServiceClientContextBrateZo(
    val serviceClient: ParamsFetcher = ServiceClientBrateZo(),
    val connectionManager: ObservableConnectionManager? = null
) {
    companion object : ContextHolder<ServiceClientContextBrateZo> by ConfigHolder<ServiceClientContextBrateZo>()
}
