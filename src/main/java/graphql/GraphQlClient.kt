/*
 * Provides a replaceable GraphQL client: subclasses can override sendQuery in the open class, and
 * the companion keeps one shared instance in a ConfigHolder that callers read through client and
 * replace through client or register.
 */
package graphql

import cache.ConfigHolder
import de.meldalio.tv.det.backend.ServiceClientDET
import app.discovery.DiscoveryService
import det.model.DETIntentResponse
import det.model.empty
import de.meldalio.rxjava.ObservableConnectionManager

open class GraphQlClient(
    val appVersion:String? = null,
    val serviceClient: DiscoveryService = ServiceClientDET(),
    val connectionManager: ObservableConnectionManager? = null
) {
    // No query is sent; the answer is always an empty response.
    open suspend fun sendQuery (partnerID: String, graphQLPayload:String, queryCommand:String): DETIntentResponse {
        return DETIntentResponse.empty()
    }

    companion object {
        private val store: ConfigHolder<GraphQlClient> = ConfigHolder()

        var client: GraphQlClient
            get() = store.value
            set(value: GraphQlClient) {
                store.value = value
            }

        /**
         * Only assigns client, whose setter writes store.value, the same value its getter returns.
         */
        fun register(source: GraphQlClient) {
            client = source
        }
    }
}
