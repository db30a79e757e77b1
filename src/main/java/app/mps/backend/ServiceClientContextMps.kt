/*
 * Holds the MPS service client in a replaceable, process-wide context, which every
 * ServiceClientCacheMps call reads when its request runs.
 */
package app.mps.backend

import app.mps.MpsApi
import cache.ConfigHolder
import de.meldalio.tv.mps.backend.ServiceClientMps

data class ServiceClientContextMps(val serviceClient: MpsApi = ServiceClientMps()) {
    companion object {
        private val holder = ConfigHolder<ServiceClientContextMps>()
        var context: ServiceClientContextMps
            get() = holder.value
            set(value) {
                holder.value = value
            }
    }
}
