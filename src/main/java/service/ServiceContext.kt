package service

import de.meldalio.tv.search.backend.ServiceClientSearch

/** What the service caches are called with: the clients they load through (here the search client). */
class ServiceContext(private val searchClient: ServiceClientSearch = ServiceClientSearch()) {

    fun searchClient(): ServiceClientSearch = searchClient

    /** The application's context. */
    object Provider {
        private val context = ServiceContext()

        fun context(): ServiceContext = context
    }
}
