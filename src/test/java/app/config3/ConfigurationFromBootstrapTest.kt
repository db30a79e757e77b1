package app.config3

import cache.JsonConfig
import de.meldalio.tv.configuration.model.dcm.Bootstrap
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigurationFromBootstrapTest {

    private val bootstrapJson = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"https://hub.local/{clientModel}/home","taaUrl":"https://taa.local/login",
           "accountBaseUrl":"https://cts.local/accounts","consumerAccountsBaseUrl":"https://cts.local/consumers",
           "sam3Url":"https://sam.local","sam3ClientId":"client-7","remoteLoginUrl":"https://r.local","loginQrCodeUrl":"https://qr.local/{clientModel}",
           "unknownKey":1},
         "clt":{"url":"https://clt.local","deviceModel":"dm","apiKey":"k"},
         "countly":{"appKey":"a","enabled":false,"serverUrl":"https://c.local"},
         "ftu":{"startPage":"https://ftu.local/{clientModel}","globalStartDate":"2024-05-17","userFinishedDate":"https://ftu.local/done"}}
    """.trimIndent()

    @Test
    fun bootstrapIsReadAndItsValuesAppliedToTheConfigurations() {
        val bootstrap = JsonConfig.json.decodeFromString(Bootstrap.serializer(), bootstrapJson)

        val vod = VodBaseConfiguration.fromBootstrap(bootstrap)
        assertEquals("https://hub.local/ftv1/home", vod.homeUrl)
        assertEquals("https://ftu.local/ftv1", vod.ftuStartPageUrl)
        assertEquals("https://qr.local/ftv1", vod.qrCodeBaseTemplate)
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).parse("2024-05-17"), vod.ftuGlobalStartDate)
        assertEquals("ATV-Launcher_FTV", vod.deviceModel)

        val cts = CtsBaseConfiguration.fromBootstrap(bootstrap)
        assertEquals(CtsBaseConfiguration("https://cts.local/accounts", "https://cts.local/consumers", "https://taa.local/login"), cts)

        val galveNia = GalveNiaConfiguration.fromConfiguration(bootstrap)
        assertEquals("client-7", galveNia.clientId)
        assertNull(galveNia.clientSecret)

        val wellKnown = JsonConfig.json.decodeFromString(OpenIdWellKnownConfiguration.serializer(),
            """{"issuer":"https://sam.local","backchannel_auth_start":"https://sam.local/bc","token_endpoint":"https://sam.local/token","userinfo_endpoint":"https://sam.local/me"}""")
        assertEquals(SamConfiguration("client-7", "https://sam.local/token", userInfoUrl = "https://sam.local/me", backChannelUrl = "https://sam.local/bc"), SamConfiguration.create(bootstrap, wellKnown))
    }

    @Test
    fun feedUrlsTravelThroughTheirOwnSerializer() {
        val json = """{"channelStations":"s","channelSchedule":"c","allListings":"l","allPrograms":"p","entitledChannels":"e"}"""
        val feeds = JsonConfig.json.decodeFromString(CtsFeedUrlConfiguration.serializer(), json)
        assertEquals(CtsFeedUrlConfiguration("s", "c", "l", "p", "e", null), feeds)
        assertEquals(json, JsonConfig.json.encodeToString(CtsFeedUrlConfiguration.serializer(), feeds))
    }

    @Test(expected = MissingFieldException::class)
    fun feedUrlsWithoutARequiredFeedAreRefused() {
        JsonConfig.json.decodeFromString(CtsFeedUrlConfiguration.serializer(), """{"channelStations":"s","allListings":"l","allPrograms":"p","entitledChannels":"e"}""")
    }
}
