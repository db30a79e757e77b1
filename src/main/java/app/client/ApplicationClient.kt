package app.client

import cache.ConfigHolder
import cmp.LanmeTraRequest
import cmp.LanmeTraResponse
import lanmetra.LanmeTraService
import de.meldalio.tv.cmp.backend.ServiceClientCMP

/**
 * Holds the CMP service client and answers CMP settings requests.
 */
open class ApplicationClient(
    val serviceClient: LanmeTraService = ServiceClientCMP()
) {

    // Every request is answered with the default settings response.
    open suspend fun execute(request: LanmeTraRequest): LanmeTraResponse {
        return LanmeTraResponse.DEFAULT
    }

    /**
     * Configurator for the singleton reference of the client.
     */
    companion object Configurator {
        private val instanceHolder = ConfigHolder<ApplicationClient>()
        /**
         * Reads and writes go through one holder, so setting this replaces the client for all
         * later callers.
         */
        var instance: ApplicationClient
            get() = instanceHolder.value
            set(value) {
                instanceHolder.value = value
            }
    }
}
