package de.meldalio.net.http.client

import app.restclient.RestClientAssets
import mockwebserver3.MockWebServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * A local HTTP server for one test, with the app's REST clients registered as AppInitializer registers them: the
 * appassets URLs answered from the app's assets ahead of the OkHttp engine, which takes every URL (the first client
 * registered in the process that takes a URL serves it in every later test).
 */
class LocalBackend : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        RestClient.build {
            it.accept(RestClientAssets(RuntimeEnvironment.getApplication()))
            it.accept(RestClientKotlin())
        }
    }

    override fun after() = server.close()
}
