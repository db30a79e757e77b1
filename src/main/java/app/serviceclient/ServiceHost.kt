/*
 * Wraps a service client and a context provider. Its companion keeps a JSON configuration that is
 * lenient and ignores unknown keys. It also keeps a config holder that setInstance assigns the
 * shared host into.
 */
package app.serviceclient

import android.content.Context
import cache.ConfigHolder
import kotlinx.serialization.json.Json

class ServiceHost(
    private val serviceClient: ServiceClient = ServiceClient(),
    private val contextCallback: () -> Context
) {

    companion object CompanionObjectHost {

        private val json = Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

        private val configHolder = ConfigHolder<ServiceHost>()

        fun setInstance(serviceHost: ServiceHost) {
            configHolder.value = serviceHost
        }
    }

}
