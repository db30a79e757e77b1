package de.meldalio.tv.sam3.backend

import account.LoggedOut
import account.LoginResult
import app.config3.SamConfiguration
import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.idleUntil
import app.clientconfig.DcmRepositories
import app.sam.context.ServiceClientContext
import app.sam.context.clearSignedOutContexts
import de.meldalio.garbelor.androidtv.AppSession
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import dcm.DcmManifestProvider
import dcm.observeConfiguration
import de.meldalio.tv.sam3.common.Sam3InvalidRefreshTokenError
import de.meldalio.tv.sam3.common.Sam3LoginFailedError
import de.meldalio.tv.sam3.common.UserLoginStateType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import meta.info.cache.ServiceResult
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The SAM3 login chain's function classes as ServiceClientSam serves them, against a local sign-in service. */
@RunWith(RobolectricTestRunner::class)
class LoginChainTest {
    @get:Rule
    val backend = LocalBackend()

    private var logins = 0

    /** This test's own token names: a chain an earlier test left running keeps asking with its own. */
    private val rt = "rt${runs.incrementAndGet()}"

    /** The user closes the login dialog. */
    private val abortingLogin = object : LoginHandler {
        override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: SamConfiguration, monitoringParams: SystemMonitoringParameter): ServiceResult<LoginResult>? =
            null.also { logins++ }
    }

    private val noPinDialog = object : DialogNotifier {
        override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
    }

    private val tokenForms = CopyOnWriteArrayList<String>()

    /**
     * Serves the box and a sign-in service whose token endpoint answers a form with the answer of the first of [tokens]
     * whose key it contains (a chain that asks again, as when its configuration comes twice, gets the same answer).
     */
    private fun signInService(vararg tokens: Pair<String, MockResponse>): ServiceClientContext {
        // the sign-in configuration that an earlier test's chains still hold names that test's (closed) service
        AppSession.clearServiceCaches()
        backend.serveBox { request: RecordedRequest ->
            when (request.url.encodedPath) {
                "/sam" -> """{"issuer":"sam","backchannel_auth_start":"${backend.server.url("/bc")}","token_endpoint":"${backend.server.url("/token")}","userinfo_endpoint":"${backend.server.url("/me")}"}"""
                "/me" -> """{"sub":"user-1"}"""
                else -> null
            }
        }
        val box = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = if (request.url.encodedPath != "/token") box.dispatch(request)
                else {
                    // a chain that an earlier test's app session left running may ask this endpoint too: only this test's own forms get the answers
                    val form = request.body!!.utf8()
                    if (!Regex("refresh_token=$rt-(old|stored|renewed)|username=$rt-anna").containsMatchIn(form)) return MockResponse.Builder().code(500).build()
                    tokenForms.add(form); tokens.firstOrNull { it.first in form }?.second ?: MockResponse.Builder().code(500).build()
                }
        }
        // the box's bootstrap is fetched and stored first, as on a box that ran before (the bundled one names no reachable service)
        val provider = DcmManifestProvider.getInstance()
        val bootstrap = ServiceClientCacheConfiguration.fetchDcmBootstrap(provider, monitoringParams = SystemMonitoringParameter()).subscribe({}, {})
        idleUntil { provider.dcmConfiguration?.baseSettings?.sam3Url == backend.server.url("/sam").toString() }
        bootstrap.dispose()
        // and the sign-in configuration read from it is held while the test runs, so the chains share it
        val configured = DcmRepositories.configuration().observeConfiguration(SystemMonitoringParameter())
            .filter { it.tokenUrl == backend.server.url("/token").toString() }.collect()
        idleUntil { configured.first.isNotEmpty() }
        return ServiceClientContext(abortingLogin, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
            .also { ServiceClientContext.instance = it }
    }

    private fun json(code: Int, body: String) = MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build()

    private fun token(refresh: String) = json(200, """{"access_token":"at","expires_in":3600,"id_token":"id-1","refresh_token":"$refresh","scope":"openid"}""")

    private fun refused(detail: String) = json(400, """{"error":"invalid_grant","error_description":"$detail"}""")

    private fun <T : Any> Observable<T>.collect(): Pair<List<T>, List<Throwable>> {
        val items = CopyOnWriteArrayList<T>()
        val errors = CopyOnWriteArrayList<Throwable>()
        subscriptions.add(subscribe({ items.add(it) }, { errors.add(it) }))
        return items to errors
    }

    private val subscriptions = CompositeDisposable()

    @After
    fun unregister() {
        subscriptions.dispose()
        clearSignedOutContexts()
    }

    @Test
    fun theLoginSignsInWithTheStoredTokenAndKeepsTheNewOne() {
        val context = signInService("refresh_token=$rt-old" to token("$rt-new"))
        context.refreshToken = "$rt-old"

        val (results, errors) = IdTokenObservableSupplier(SystemMonitoringParameter(), context, "openid", "box-1")().collect()
        idleUntil { results.isNotEmpty() || errors.isNotEmpty() }

        assertEquals(errors.toString(), 1, results.size)
        // the first of the requests with this test's token names (a slow answer may be asked again)
        assertTrue(tokenForms.first(), tokenForms.first().contains("refresh_token=$rt-old"))
        assertEquals("$rt-new", context.refreshToken)
        assertEquals(UserLoginStateType.LoggedInRefreshToken, ApplicationClientSam.sessionStates.blockingFirst().type)
    }

    @Test
    fun anAbortedLoginEndsLoggedOutAndTheNextAttemptAsksNobody() {
        val context = signInService()

        val (first, _) = IdTokenObservableSupplier(SystemMonitoringParameter(), context, "openid", "box-1")().collect()
        idleUntil { first.isNotEmpty() }
        assertSame(LoggedOut, first.single().data)
        assertEquals(UserLoginStateType.LoggedOut, ApplicationClientSam.sessionStates.blockingFirst().type)

        val (second, _) = IdTokenObservableSupplier(SystemMonitoringParameter(), context, "openid", "box-1")().collect()
        idleUntil { second.isNotEmpty() }
        assertSame(LoggedOut, second.single().data)
        assertEquals(1, logins)
        assertTrue(tokenForms.isEmpty())
    }

    @Test
    fun aRefusedTokenIsDroppedAndTheRetriedLoginEndsOnAWrongPassword() {
        val context = signInService("refresh_token=$rt-old" to refused("Invalid refresh_token"), "username=$rt-anna" to refused("Invalid username or password"))
        context.refreshToken = "$rt-old"
        context.username = "$rt-anna"
        context.password = "wrong"

        val (results, errors) = IdTokenObservableSupplier(SystemMonitoringParameter(), context, "openid", "box-1")().collect()
        idleUntil { errors.isNotEmpty() }

        assertTrue(errors.toString(), errors.single() is Sam3LoginFailedError)
        assertTrue(results.isEmpty())
        assertNull(context.refreshToken)
        assertTrue(tokenForms.first(), tokenForms.first().contains("refresh_token=$rt-old"))
        assertTrue(tokenForms.last(), tokenForms.last().contains("grant_type=password") && tokenForms.last().contains("username=$rt-anna"))
    }

    @Test
    fun thePasswordCheckKeepsTheServicesNewTokenAndARefusedTokenIsDropped() {
        val context = signInService("refresh_token=$rt-stored" to token("$rt-renewed"), "refresh_token=$rt-renewed" to refused("Invalid refresh_token"))
        context.refreshToken = "$rt-stored"

        val (checked, _) = VerifyPasswordSupplier(SystemMonitoringParameter(), context, "openid", "secret")().take(1).collect()
        idleUntil { checked.isNotEmpty() }
        assertEquals("$rt-renewed", context.refreshToken)
        assertTrue(tokenForms[0], tokenForms[0].contains("refresh_token=$rt-stored") && tokenForms[0].contains("password=secret") && tokenForms[0].contains("scope=openid"))

        val (_, errors) = VerifyPasswordSupplier(SystemMonitoringParameter(), context, "openid", "secret")().collect()
        idleUntil { errors.isNotEmpty() }
        assertTrue(errors.toString(), errors.single() is Sam3InvalidRefreshTokenError)
        assertNull(context.refreshToken)
    }

    @Test
    fun theSignedInUsersInfoIsReadWithTheOpenIdToken() {
        val context = signInService("refresh_token=$rt-stored" to token("$rt-renewed"))
        context.refreshToken = "$rt-stored"

        val (infos, errors) = OpenIdSwitchMapSupplier(context, SystemMonitoringParameter())().collect()
        idleUntil { infos.isNotEmpty() || errors.isNotEmpty() }

        assertEquals(errors.toString(), "user-1", infos.first().data.value1?.sub)
        // the first of the requests with this test's token names
        assertTrue(tokenForms.first(), tokenForms.first().contains("refresh_token=$rt-stored") && tokenForms.first().contains("scope=openid"))
    }

    private companion object {
        val runs = java.util.concurrent.atomic.AtomicInteger()
    }
}
