package de.meldalio.net.http.client

import mockwebserver3.MockWebServer
import org.junit.rules.ExternalResource

/** A local HTTP server for one test, with the app's OkHttp engine registered as the REST client. */
class LocalBackend : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        RestClient.build { it.accept(RestClientKotlin()) }
    }

    override fun after() = server.close()
}
