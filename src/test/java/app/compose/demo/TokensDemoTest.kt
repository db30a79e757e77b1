package app.compose.demo

import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.backend.DatasourceReloadDemoIntent
import de.meldalio.app.dev.backend.TokensDemoIntent
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token pages (children of the backend demos' DemoRegistry): listed under Backend Tests, their pages show their buttons. */
@RunWith(RobolectricTestRunner::class)
class TokensDemoTest {
    private class Hub(vararg children: BaseModule) : BaseModule(*children) {
        override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
    }

    private val remote = RemoteKeys()
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>
    private lateinit var host: ComposeHostView

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun waitFor(vararg shown: String) =
        host.textsWhen { it.containsAll(shown.toList()) }.let { assertTrue("$shown not shown; the screen shows $it", it.containsAll(shown.toList())) }

    @Test
    fun theTokensEntryIsListedAndItsPageShowsTheDestroyButtons() {
        runBlocking { Hub(TokensDemoItem()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))) { binder = it; it.bind() }
        }
        waitFor("Tokens")
        binder.history.startIntentAsync(TokensDemoIntent())
        waitFor("destroy registry token", "destroy TAA scope token", "destroy DCP scope token", "destroy registry refresh token", "destroy CTS token")
    }

    @Test
    fun theDataSourcePageIsListedAndShowsItsTokenButtonsInThreeColumns() {
        runBlocking { Hub(DatasourceReloadTask()).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(remote) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::BackendTests"))) { binder = it; it.bind() }
        }
        waitFor("Update data sources")
        binder.history.startIntentAsync(DatasourceReloadDemoIntent())
        waitFor("Destroy Tokens with 30 second delay", "Destroy SAM ${ServiceClientContextVod.tokenScope}", "Destroy CTS token",
            "Update SAM tokens", "Get SAM token for 'climig'", "Get SAM token for 'SmsAla'", "Login", "Logout")
    }

    @Test
    fun aSamDestroyBreaksTheTokenTheBackendsAreSentAndACtsDestroyThePersonaPassword() {
        val answer = ServiceResult<LoginResult>(Sam3Response("abc", 3600, refresh_token = "r1", scope = "tvhubs"))
        SamTokenDestroyAction.AppendXxxConsumer.accept(answer)
        assertEquals("abcxxx", answer.data.accessToken)
        // each resubscription appends again; the answer's own token stays as it came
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
