package app.dialog.login

import account.GetIdTokenParams
import app.config3.SamConfiguration
import app.dialog.DialogResult
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.tv.sam3.process.BELoginState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogLoginHandlerTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server

    private val noPinDialog = object : DialogNotifier {
        override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
    }

    private fun tokens(refreshToken: String) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json")
        .body("""{"access_token":"at","expires_in":3600,"refresh_token":"$refreshToken","scope":"openid"}""").build()

    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(5000) { while (!condition()) delay(10) }

    @Test
    fun aWrongPasswordIsRefusedInTheDialogAndTheRightOneSignsIn() = runBlocking {
        val dialog = PublishSubject.create<LoginEvent>()
        val states = mutableListOf<BELoginState>()
        var failures = 0
        val handler = DialogLoginHandler(
            { dialog },
            { Observable.just(DefaultDialogMessage()) },
            { failures++; Observable.just(DefaultDialogMessage()) },
            { Observable.just(DefaultDialogMessage()) },
            { states += it },
            {},
            "openid"
        )
        val context = ServiceClientContext(handler, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
        ServiceClientContext.register(context)
        val configuration = SamConfiguration(clientId = "tv-client", tokenUrl = server.url("/token").toString())
        server.enqueue(MockResponse.Builder().code(400).addHeader("Content-Type", "application/json")
            .body("""{"error":"invalid_grant","error_description":"Invalid username or password"}""").build())
        server.enqueue(tokens("rt-1"))
        server.enqueue(tokens("rt-2"))

        val login = async(Dispatchers.Default) {
            context.serviceClient.getIdToken(context, GetIdTokenParams("openid", configuration), SystemMonitoringParameter())
        }
        waitFor { dialog.hasObservers() }
        dialog.onNext(TryLoginDialogEvent("anna", "wrong", false))
        waitFor { failures == 1 }
        assertEquals(BELoginState.VERIFICATION_FAILED, states.last())
        assertTrue(server.takeRequest().body!!.utf8().contains("password=wrong"))

        dialog.onNext(TryLoginDialogEvent("anna", "secret", true))
        val result = withTimeout(5000) { login.await() }
        assertEquals(BELoginState.VERIFICATION_OKAY, states.last())
        assertEquals(LoginType.UsernamePassword, result.data.type)
        assertEquals("rt-2", result.data.refresh_token)
        assertTrue(context.persistLogin)
        assertNull(context.password)
    }

    @Test
    fun closingTheDialogEndsTheLoginWithoutARequest() = runBlocking {
        val dialog = PublishSubject.create<LoginEvent>()
        val handler = DialogLoginHandler({ dialog }, { Observable.never() }, { Observable.never() }, { Observable.never() }, {}, {}, "openid")
        val context = ServiceClientContext(handler, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
        val login = async(Dispatchers.Default) {
            handler.handleLogin(context, SamConfiguration(clientId = "tv-client", tokenUrl = server.url("/token").toString()), SystemMonitoringParameter())
        }
        waitFor { dialog.hasObservers() }
        dialog.onNext(DialogMessageResult("closed"))
        assertNull(withTimeout(5000) { login.await() })
        assertEquals(0, server.requestCount)
    }
}
