package de.meldalio.tv.sam3.backend

import java.util.concurrent.TimeUnit
import account.BackChannelPollParams
import account.GetIdTokenParams
import account.GetUserInfoParams
import account.LoginResult
import account.Sam3LoggedOutResponse
import account.VerifyPasswordParams
import app.config3.SamConfiguration
import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.common.Sam3BackChannelContinuePollingError
import de.meldalio.tv.sam3.common.Sam3GetUserInfoError
import de.meldalio.tv.sam3.common.Sam3InvalidPconPinError
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3LoginAborted
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.tv.sam3.common.UserLoginStateType
import de.meldalio.tv.sam3.model.LoginType
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import meta.info.cache.ServiceResult
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceClientSamTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    /** The user closes the login dialog. */
    private val abortingLogin = object : LoginHandler {
        override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: SamConfiguration, monitoringParams: SystemMonitoringParameter): ServiceResult<LoginResult>? = null
    }

    private val noPinDialog = object : DialogNotifier {
        override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
    }

    private fun context() = ServiceClientContext(abortingLogin, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))

    private fun configuration() = SamConfiguration(clientId = "tv-client", tokenUrl = server.url("/token").toString())

    private fun refused(detail: String) = MockResponse.Builder().code(400).addHeader("Content-Type", "application/json")
        .body("""{"error":"invalid_grant","error_description":"$detail"}""").build()

    @Test
    fun aPasswordLoginSendsTheCredentialsAndReadsTheTokens() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"access_token":"at-1","expires_in":3600,"id_token":"id-1","refresh_token":"rt-1","scope":"openid"}""").build())
        val context = context()
        val result = context.serviceClient.getIdToken(context, GetIdTokenParams("openid", configuration(), userName = "anna", passWord = "secret"), SystemMonitoringParameter())

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/token", request.url.encodedPath)
        assertEquals("box-1", request.headers["X-DeviceId"])
        val form = request.body!!.utf8()
        assertTrue(form, form.contains("client_id=tv-client") && form.contains("grant_type=password") && form.contains("username=anna"))
        assertTrue(form, form.contains("scope=openid%20offline_access") || form.contains("scope=openid+offline_access"))
        assertEquals("rt-1", result.data.refresh_token)
        assertEquals(LoginType.UsernamePassword, result.data.type)
    }

    @Test
    fun refusedSignInsEndInTheirErrors() = runBlocking {
        val context = context()
        server.enqueue(refused("Invalid username or password"))
        val wrongPassword = runCatching {
            context.serviceClient.getIdToken(context, GetIdTokenParams("openid", configuration(), userName = "anna", passWord = "wrong"), SystemMonitoringParameter())
        }
        assertTrue(wrongPassword.exceptionOrNull().toString(), wrongPassword.exceptionOrNull() is Sam3LoginFailedError)

        context.refreshToken = "rt-old"
        server.enqueue(refused("Invalid refresh_token"))
        val expired = runCatching { context.serviceClient.getIdToken(context, GetIdTokenParams("openid", configuration()), SystemMonitoringParameter()) }
        assertTrue(expired.exceptionOrNull() is Sam3InvalidRefreshTokenError)
        assertTrue(server.takeRequest().body!!.utf8().isNotEmpty())
        assertTrue(server.takeRequest().body!!.utf8().contains("refresh_token=rt-old"))

        // A wrong parental PIN is refused by the service, with the tries left.
        context.refreshToken = "rt-pin"
        server.enqueue(refused("Invalid pin;one more try"))
        val wrongPin = runCatching { context.serviceClient.getIdToken(context, GetIdTokenParams("tvhubs", configuration(), pconPin = "0000"), SystemMonitoringParameter()) }
        assertEquals("3", (wrongPin.exceptionOrNull() as Sam3InvalidPconPinError).getResponseCodeText())
        assertTrue(server.takeRequest().body!!.utf8().contains("pin=0000"))

        // Without any credential the login handler is asked; closing it sends nothing.
        context.refreshToken = null
        val aborted = runCatching { context.serviceClient.getIdToken(context, GetIdTokenParams("openid", configuration()), SystemMonitoringParameter()) }
        assertTrue(aborted.exceptionOrNull() is Sam3LoginAborted)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun thePasswordCheckIsAcceptedOrRefusedByTheService() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"access_token":"at-3","expires_in":60,"id_token":"id-3","refresh_token":"rt-3","scope":"openid"}""").build())
        server.enqueue(refused("Invalid username or password;2"))
        val client = ServiceClientSam()
        client.verifyPassword(configuration(), VerifyPasswordParams("secret", "rt-1", "openid"), SystemMonitoringParameter())
        val form = server.takeRequest().body!!.utf8()
        assertTrue(form, form.contains("refresh_token=rt-1") && form.contains("password=secret"))
        val wrong = runCatching { client.verifyPassword(configuration(), VerifyPasswordParams("wrong", "rt-1", "openid"), SystemMonitoringParameter()) }
        assertEquals(2L, (wrong.exceptionOrNull() as Sam3LoginFailedError).lockedInSeconds?.toLong())
    }

    @Test
    fun theBackChannelPollWaitsUntilTheUserConfirms() = runBlocking {
        server.enqueue(MockResponse.Builder().code(202).build())
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"access_token":"at-2","expires_in":60,"refresh_token":"rt-2","scope":"openid"}""").build())
        val poll = BackChannelPollParams("tv-client", "req-1", "sec-1", 5)
        val pending = runCatching { ServiceClientSam().pollBackChannelLogin(configuration(), poll, SystemMonitoringParameter()) }
        assertEquals(5L, (pending.exceptionOrNull() as Sam3BackChannelContinuePollingError).pollIntervalInSeconds)
        val confirmed = ServiceClientSam().pollBackChannelLogin(configuration(), poll, SystemMonitoringParameter())
        assertEquals("rt-2", confirmed.data.refresh_token)
        val form = server.takeRequest().body!!.utf8()
        assertTrue(form, form.contains("auth_req_id=req-1") && form.contains("auth_req_sec=sec-1") && form.contains("grant_type=urn"))
    }

    @Test
    fun theUserInfoIsReadWithTheUsersToken() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
            .body("""{"sub":"user-1","urn:telekom.com:kdnr":"4711"}""").build())
        server.enqueue(MockResponse.Builder().code(401).build())
        val configuration = configuration().copy(userInfoUrl = server.url("/userinfo").toString())
        val info = ServiceClientSam().getUserInfo(configuration, GetUserInfoParams("id-1"), null, SystemMonitoringParameter())
        assertEquals("Bearer id-1", server.takeRequest().headers["Authorization"])
        assertEquals("user-1", info.data.sub)
        assertEquals(false, info.data.customerNumberStatus)
        val refused = runCatching { ServiceClientSam().getUserInfo(configuration, GetUserInfoParams("id-1"), null, SystemMonitoringParameter()) }
        assertTrue(refused.exceptionOrNull() is Sam3GetUserInfoError)
    }

    @Test
    fun withoutASignInEveryScopeAnswersLoggedOut() {
        val context = context()
        ServiceClientContext.register(context)
        context.refreshToken = "rt-1"
        ApplicationClientSam.logout(SystemMonitoringParameter())

        assertNull(context.refreshToken)
        assertFalse(ApplicationClientSam.loggedInState().blockingFirst())
        assertEquals(UserLoginStateType.LoggedOut, ApplicationClientSam.sessionStates.blockingFirst().type)
        assertSame(context, ApplicationClientSam.loginStates().blockingFirst().account)
        val session = ApplicationClientSam.fetchScopedSession(TokenScope.TvHubs, SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertSame(Sam3LoggedOutResponse, session.data)
        assertNull(ApplicationClientSam.userInfo(SystemMonitoringParameter()).timeout(20, TimeUnit.SECONDS).blockingFirst().data.value1)
        assertEquals(0, server.requestCount)
    }
}
