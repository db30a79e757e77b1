package app.compose.demo

import app.navigation.layer.DemoHubTest
import app.navigation.layer.hostDemoHub
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent
import de.meldalio.app.dev.backend.TokensDemoIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import account.LoginResult
import account.Sam3Response
import account.accessToken
import app.compose.demo.TokensComposables.DestroyTokensContent.SamTokenDestroyAction
import app.compose.demo.TokensComposables.DestroyTokensContent.TokenScopeTaaDestroyAction
import app.config3.CtsBaseConfiguration
import cts.model.UserTokenResponse
import meta.info.cache.ServiceResult
import java.util.Base64
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token pages (children of the backend demos' DemoRegistry): listed under Backend Tests, their pages show their buttons. */
@RunWith(RobolectricTestRunner::class)
class TokensDemoTest : DemoHubTest() {
    @Test
    fun theTokensEntryIsListedAndItsPageShowsTheDestroyButtons() {
        hub = hostDemoHub(TokensDemoItem(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub.waitFor("Tokens")
        hub.open(TokensDemoIntent())
        hub.waitFor("destroy registry token", "destroy TAA scope token", "destroy DCP scope token", "destroy registry refresh token", "destroy CTS token")
    }

    @Test
    fun theDataSourcePageIsListedAndShowsItsReloadButtons() {
        hub = hostDemoHub(DatasourceReloadTask(), portal = DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))
        hub.waitFor("Update data sources")
        hub.open(DatasourceReloadDemoIntent())
        hub.waitFor("Reload data or tokens every 5 seconds", "SAM - update tokens", "DCM - update manifest")
    }

    @Test
    fun aSamDestroyBreaksTheTokenTheBackendsAreSentAndACtsDestroyThePersonaPassword() {
        val answer = ServiceResult<LoginResult>(Sam3Response("abc", 3600, refresh_token = "r1", scope = "tvhubs"))
        SamTokenDestroyAction.AppendXxxConsumer.accept(answer)
        assertEquals("abcxxx", answer.data.accessToken)
        // each press appends again; the answer's own token stays as it came
        SamTokenDestroyAction.AppendXxxConsumer.accept(answer)
        assertEquals("abcxxxxxx", answer.data.accessToken)
        assertEquals("abc", answer.data.access_token)
        TokenScopeTaaDestroyAction.SetKeyConsumer.accept(answer)
        assertTrue(answer.data.accessToken!!.startsWith("eyJlcGsi"))

        val claims = """{"iss":"i","sub":"s","preferred_username":"u","dc_cts_personaToken":"persona-1","dc_cts_personaId":"p",""" +
            """"dc_deviceId":"d","dc_cts_accountId":"acc-1","dc_cts_consumerId":"c"}"""
        val cts = UserTokenResponse("h." + Base64.getEncoder().encodeToString(claims.toByteArray()) + ".s")
        val configuration = CtsBaseConfiguration("https://cts.local/accounts", "", "")
        fun password() = String(Base64.getDecoder().decode(cts.userToken.authorizationValue(configuration).removePrefix("Basic ")))
        assertEquals("https://cts.local/accounts/acc-1:persona-1", password())
        CtsSetTokenConsumer("YOUR_CTS_TOKEN").accept(ServiceResult(cts))
        assertEquals("https://cts.local/accounts/acc-1:YOUR_CTS_TOKEN", password())
    }
}
