package de.meldalio.tv.configuration.backend

import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.monitoring.context.SystemMonitoringParameter
import app.storage.AndroidStorage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import de.meldalio.net.http.client.LocalBackend
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceClientCacheConfigurationTest {
    @get:Rule
    val backend = LocalBackend()

    private val bootstrapJson = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"https://hub.local/{clientModel}/home","taaUrl":"https://taa.local/login",
           "accountBaseUrl":"https://cts.local/accounts","consumerAccountsBaseUrl":"https://cts.local/consumers",
           "sam3Url":"https://sam.local","sam3ClientId":"client-7","remoteLoginUrl":"https://r.local","loginQrCodeUrl":"https://qr.local"},
         "clt":{"url":"https://clt.local","deviceModel":"dm","apiKey":"k"},
         "countly":{"appKey":"a","enabled":false,"serverUrl":"https://c.local"},
         "ftu":{"startPage":"https://ftu.local","globalStartDate":"2024-05-17","userFinishedDate":"https://ftu.local/done"}}
    """.trimIndent()

    @Test
    fun vodBaseConfigurationIsFetchedOnceAndThenServedFromTheCache() {
        val context = RuntimeEnvironment.getApplication()
        AndroidStorage.create(context)
        val server = backend.server
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(bootstrapJson).build())
        val bootstrapUrl = server.url("/dcm/bootstrap").toString()
        val provider = AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35),
            Observable.just(DcmEndpoints(bootstrapUrl, bootstrapUrl, server.url("/dcm/manifest").toString())),
            Observable.just(DcmUserData(null, null, null, true)), null, context
        )
        val fromServer = { monitoring: SystemMonitoringParameter ->
            ServiceClientCacheConfiguration.fetchVodBaseConfiguration(provider, monitoring)
                .filter { it.data.homeUrl.startsWith("https://hub.local") }
                .timeout(10, TimeUnit.SECONDS)
                .blockingFirst().data
        }

        // The bootstrap comes from the DCM address the provider hands out; its client model
        // fills the home link, and the stored bootstrap is the fetched one.
        assertEquals("https://hub.local/ftv1/home", fromServer(SystemMonitoringParameter()).homeUrl)
        val request = server.takeRequest()
        assertEquals("/dcm/bootstrap", request.url.encodedPath)
        assertEquals("dev-1", request.url.queryParameter("deviceid"))
        assertEquals("https://hub.local/{clientModel}/home", provider.dcmConfiguration.baseSettings.homeUrl)

        // A second caller is answered from the configuration cache: nothing more goes out.
        assertEquals("https://hub.local/ftv1/home", fromServer(SystemMonitoringParameter()).homeUrl)
        assertEquals(1, server.requestCount)
    }
}
