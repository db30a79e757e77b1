package app.garbelor.settings

import ala.backend.ServiceClientHolder
import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogMessage
import app.dialog.DialogModel
import app.dialog.DialogProps
import app.dialog.DialogService
import app.main.content.AppComposables
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.navigation.layer.LocalRootComponent
import app.navigation.layer.RemoteKeys
import app.navigation.layer.RootContent
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.renderDefaultLayer
import app.navigation.layer.renderLayer
import app.navigation.layer.textsWhen
import app.navigation.layer.shownTexts
import app.navigation.layer.FocusRegistry
import app.overlay.R
import app.overlay.ChangePinOverlayModel
import app.overlay.ChangePinCheckOverlay
import app.navigation.layer.hostDefaultLayer
import kotlinx.coroutines.CompletableDeferred
import app.overlay.OverlayPasswordModel
import de.meldalio.android.compose.ui.templates.overlay.ChangePinState
import app.sam.context.ServiceClientContext
import app.login3.ApplicationClientSam
import app.sam.context.clearSignedOutContexts
import dcm.DcmManifestProvider
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import app.sam.context.registerSignedOutContexts
import app.lane.TextComposables.StringText
import compose.router.Route
import compose.router.RouterComponent
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.ChangeUserPinIntent
import de.meldalio.android.compose.intents.HomePageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.compose.ui.templates.overlay.LoginState
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.net.http.client.serveBox
import keyevent.LocalKeyEventManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layers.findController
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The user PIN change: its route's password check and change-PIN dialog against a local sign-in and PIN service. */
@RunWith(RobolectricTestRunner::class)
class UserPinChangeModuleTest {
    @get:Rule
    val backend = LocalBackend()

    private lateinit var host: ComposeHostView
    private val remote = RemoteKeys()

    /** The account's PIN at the PIN service, and the actions asked of it. */
    @Volatile
    private var accountPin = "0000"
    private val pinActions = CopyOnWriteArrayList<String>()

    /** The password the sign-in service takes. */
    private var password = "2468"

    private fun json(code: Int, body: String) = MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build()

    /**
     * The box with its sign-in service (the [password] is right, any other refused; signed in) and its PIN
     * service (a new PIN equal to the account's is refused, "1111" is weak, a change takes the new PIN).
     */
    private fun serve() {
        backend.serveBox { request ->
            when (request.url.encodedPath) {
                "/sam" -> """{"issuer":"sam","backchannel_auth_start":"${backend.server.url("/bc")}","token_endpoint":"${backend.server.url("/token")}","userinfo_endpoint":"${backend.server.url("/me")}"}"""
                "/me" -> """{"sub":"user-1"}"""
                else -> null
            }
        }
        val box = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.url.encodedPath) {
                "/token" -> {
                    val form = request.body!!.utf8()
                    if ("password=" in form && "password=$password&" !in "$form&") json(400, """{"error":"invalid_grant","error_description":"Invalid username or password"}""")
                    else json(200, """{"access_token":"at","expires_in":3600,"id_token":"id-1","refresh_token":"rt-2","scope":"openid"}""")
                }
                "/ala/setAla" -> {
                    val body = request.body!!.utf8()
                    val action = Regex("\"action\":\"(\\w+)\"").find(body)!!.groupValues[1]
                    val pin = Regex("\"value\":\"(\\d+)\"").find(body)!!.groupValues[1]
                    pinActions += "$action $pin"
                    val result = when {
                        action == "updatepw" -> 0.also { accountPin = pin }
                        pin == accountPin -> 1
                        pin == "1111" -> 5
                        else -> 0
                    }
                    json(200, """{"messageContent":{"action":"$action","result":$result}}""")
                }
                else -> box.dispatch(request)
            }
        }
        // the box's bootstrap is fetched and stored first, as on a box that ran before
        val provider = DcmManifestProvider.getInstance()
        val bootstrap = ServiceClientCacheConfiguration.fetchDcmBootstrap(provider, monitoringParams = SystemMonitoringParameter()).subscribe({}, {})
        idleUntil { provider.dcmConfiguration?.baseSettings?.sam3Url == backend.server.url("/sam").toString() }
        bootstrap.dispose()
        registerSignedOutContexts()
        ServiceClientContext.instance.refreshToken = "rt-1"
        ServiceClientHolder.instance = ServiceClientHolder()
    }

    private lateinit var history: RouterComponent<MainRouterIntent>
    private lateinit var root: FocusRegistry
    private val dialogs get() = root.findController(DialogLayer.Layer1.id) as DialogService

    @After
    fun close() {
        if (::host.isInitialized) host.scene.close()
        // the password check signs the user in (process-wide): later tests start signed out
        ApplicationClientSam.logout(SystemMonitoringParameter())
        clearSignedOutContexts()
    }

    /** Hosts a page with the module's routes on a router of its own, with the app's first dialog layer. */
    private fun hostRoutes() {
        val router = RouterState<MainRouterIntent>(HomePageIntent::class)
        router.registerRoute { Route(router, HomePageIntent::class) { history = it.history; StringText("PIN management") } }
        router.registerRoute(Config.changeUserPinRoute)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalKeyEventManager provides remote) {
                LayerScope.RootContent {
                    root = LocalRootComponent.current
                    LayerScope.renderDefaultLayer { RouterHost(router, listOf(HomePageIntent())) }
                    LayerScope.renderLayer(DialogLayer.Layer1.id, 100, { DialogService(it) }, AppComposables.sheetLayerContent)
                }
            }
        }
        host = ComposeHostView.of(activity)!!
        host.textsWhen { "PIN management" in it }
    }

    /** The props of the dialog shown now, once it is a [T]. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : DialogModel> shownDialog(): DialogProps<T> {
        idleUntil { dialogs.entries.content?.props?.model is T }
        return dialogs.entries.content!!.props as DialogProps<T>
    }

    /** Enters [password] in the password dialog: the overlay's check of it. */
    private fun enterPassword(password: String): Pair<LoginState, String>? {
        val props = shownDialog<OverlayPasswordModel>()
        var checked: Pair<LoginState, String>? = null
        CoroutineScope(Dispatchers.Default).launch {
            checked = props.model.verifyPasswordCallback!!(password)
            // the overlay's message once the password is accepted
            if (checked!!.first == LoginState.VERIFICATION_OKAY) props.message.onNext(DialogMessage("password correct"))
        }
        idleUntil { checked != null }
        return checked
    }

    private fun type(digits: String) = digits.forEach { remote.press(KeyCodeConfig.valueOf(digitKeys[it - '0']), host) }

    private val digitKeys = listOf("ZERO_KEY", "ONE_KEY", "TWO_KEY", "THREE_KEY", "FOUR_KEY", "FIVE_KEY", "SIX_KEY", "SEVEN_KEY", "EIGHT_KEY", "NINE_KEY")

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Draws frames until the picture has stood still for 300 ms (at most 5 s): a slide and the focus move that follows it are over. */
    private fun settle() {
        var frame = ByteArray(0)
        var stillSince = System.currentTimeMillis()
        val end = stillSince + 5_000
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stillSince < 300) {
            val png = host.renderPng().also { shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS) }
            if (!png.contentEquals(frame)) stillSince = System.currentTimeMillis().also { frame = png }
        }
    }

    @Test
    fun thePinChangeRunsByKeysFromThePasswordToTheChangedPin() {
        password = "A"
        serve()
        hostRoutes()
        history.startIntentAsync(ChangeUserPinIntent())
        host.textsWhen { text(ResourceIds.passwordCheckTitle) in it }
        // OK on the field slides the keyboard in, whose first key (A) takes the focus once the slide is over; OK types it
        remote.press(KeyCodeConfig.OK_KEY, host)
        host.textsWhen { "B" in it }
        settle()
        remote.press(KeyCodeConfig.OK_KEY, host)
        host.textsWhen { "\u2022" in it }
        // down to the panel's buttons, right to its OK: the password goes into the field, the panel slides out
        // and hands the focus back to the field
        repeat(6) { remote.press(KeyCodeConfig.DOWN_KEY, host) }
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        host.textsWhen { "B" !in it }
        settle()
        // from the field down to the verify button: the sign-in service takes the password, the new PIN is asked
        remote.press(KeyCodeConfig.DOWN_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        val shown = host.textsWhen { text(R.string.change_pin_title) in it }
        assertTrue("the change-PIN dialog is not shown: $shown", text(R.string.change_pin_title) in shown)
        // the check's answer renews the session's refresh token
        assertEquals("rt-2", ServiceClientContext.instance.refreshToken)
        // the new PIN, checked at the PIN service, its repeat, and OK on the change it focuses
        type("1234")
        val change = shownDialog<ChangePinOverlayModel>().model
        idleUntil { change.state.value == ChangePinState.Verified }
        type("1234")
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { accountPin == "1234" }
        assertEquals(listOf("validatepw 1234", "updatepw 1234"), pinActions)
        idleUntil { dialogs.entries.content == null }
        assertTrue(host.shownTexts().contains("PIN management"))
    }

    @Test
    fun aWrongPasswordIsRefusedWithItsMessageAndNoPinIsAsked() {
        serve()
        hostRoutes()
        history.startIntentAsync(ChangeUserPinIntent())

        assertEquals(LoginState.VERIFICATION_FAILED to text(ResourceIds.passwordCheckFailedMessage), enterPassword("1357"))
        assertTrue(dialogs.entries.content?.props?.model is OverlayPasswordModel)
        assertTrue(pinActions.isEmpty())
    }

    @Test
    fun aPinTheServiceRefusesCannotBeChangedAndAWeakOneIsChangedWithAWarning() {
        serve()
        hostRoutes()
        history.startIntentAsync(ChangeUserPinIntent())
        enterPassword("2468")
        host.textsWhen { text(R.string.change_pin_title) in it }

        type("0000")
        assertTrue(host.textsWhen { text(ResourceIds.pinIsCurrentMessage) in it }.contains(text(ResourceIds.pinIsCurrentMessage)))
        type("0000")
        remote.press(KeyCodeConfig.OK_KEY, host)
        assertEquals(listOf("validatepw 0000"), pinActions)

        repeat(8) { remote.press(KeyCodeConfig.DELETE_KEY, host) }
        type("1111")
        assertTrue(host.textsWhen { text(ResourceIds.weakPinHint) in it }.contains(text(ResourceIds.weakPinHint)))
        type("1111")
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { accountPin == "1111" }
        assertEquals(listOf("validatepw 0000", "validatepw 1111", "updatepw 1111"), pinActions)
    }

    @Test
    fun aDigitDeletedWhileTheNewPinIsCheckedLetsThePinBeTypedAndCheckedAnew() {
        serve()
        // the first check gets no answer: the dialog stays in its check
        val checked = CopyOnWriteArrayList<String>()
        val model = ChangePinOverlayModel(verifyPinCallback = { pin ->
            checked += pin
            if (checked.size == 1) CompletableDeferred<Pair<ChangePinState, String?>>().await() else ChangePinState.Verified to null
        })
        host = hostDefaultLayer(remote) { ChangePinCheckOverlay(DialogProps(model)) }
        type("1234")
        idleUntil { model.state.value == ChangePinState.Verifying }

        remote.press(KeyCodeConfig.DELETE_KEY, host)
        type("5")
        idleUntil { checked.size == 2 }
        assertEquals(listOf("1234", "1235"), checked)
    }
}
