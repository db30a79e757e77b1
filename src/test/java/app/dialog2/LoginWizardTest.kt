package app.dialog2

import app.navigation.layer.shownTexts
import androidx.activity.compose.ComposeHostView
import app.R
import app.config.AndroidDcmManifestProvider
import app.config.model.Sam3Config
import app.config3.SamConfiguration
import app.configuration.ConfigurationRegistry
import app.configuration.dcm.DcmEndpoints
import app.dialog.DialogResult
import app.dialog.DialogService
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.dialog.showDialog
import app.hardware.AndroidDeviceIDs
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.layer.idleUntil
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostLayer
import app.sam.context.ServiceClientContext
import app.scope.HandlerScope.ScopeData
import app.storage.AndroidStorage
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.configuration.model.LoginMethods
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.model.LoginType
import de.meldalio.tv.vod.backend.ServiceClientContextVod
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The login wizard as createLoginHandler gives it for a line-authentication configuration, against a local sign-in service. */
@RunWith(RobolectricTestRunner::class)
class LoginWizardTest {
    @get:Rule
    val backend = LocalBackend()
    private val server get() = backend.server
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView
    private val app = RuntimeEnvironment.getApplication()
    private var tokenPolls = 0
    private val qrCodes = java.util.concurrent.CopyOnWriteArrayList<String?>()

    /** The process-wide holders this test sets (configuration provider, sign-in contexts), as they were: the app's start after it reads them. */
    private fun configHolder(owner: Class<*>, name: String): Any = owner.getDeclaredField(name).apply { isAccessible = true }.get(null)
    private fun backing(holder: Any) = holder.javaClass.getDeclaredField("backing").apply { isAccessible = true }
    private val savedHolders = listOf(DcmManifestProvider::class.java to "instance", ServiceClientContext::class.java to "holder", ServiceClientContextVod::class.java to "holder")
        .map { (owner, name) -> configHolder(owner, name).let { it to backing(it).get(it) } }
    private val savedSam3 = ConfigurationRegistry.sam3

    @After
    fun restoreHolders() {
        savedHolders.forEach { (holder, value) -> backing(holder).set(holder, value) }
        ConfigurationRegistry.sam3 = savedSam3
    }

    @Before
    fun emptyConfigurationCaches() = listOf("configurationObjectsCache", "dcmBootstrapCache", "dcmManifestCache").forEach { name ->
        val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
        val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
        entries.keys.map { it as String }.forEach { cache.removeEntry(it, "test") }
    }

    private fun json(body: String) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()

    private fun bootstrap() = """
        {"version":"One",
         "baseSettings":{"clientModel":"ftv1","homeUrl":"https://hub.local/home","taaUrl":"https://taa.local/login",
           "accountBaseUrl":"https://cts.local/accounts","consumerAccountsBaseUrl":"https://cts.local/consumers",
           "sam3Url":"${server.url("/sam/.well-known")}","sam3ClientId":"client-7","remoteLoginUrl":"https://r.local","loginQrCodeUrl":"${server.url("/qr")}?code={#code#}"},
         "clt":{"url":"${server.url("/clt")}","deviceModel":"dm","apiKey":"k"},
         "countly":{"appKey":"a","enabled":false,"serverUrl":"https://c.local"},
         "ftu":{"startPage":"https://ftu.local","globalStartDate":"2024-05-17","userFinishedDate":"https://ftu.local/done"},
         "galveNia":{"endpoint":"${server.url("/galvenia")}"}}
    """.trimIndent()

    /** Starts the wizard, presses OK on its start page and returns what the login handler ends with. */
    private fun signIn(tokenAnswer: MockResponse, afterCodeShown: () -> Unit = {}) = runBlocking {
        AndroidStorage.create(app)
        AndroidDeviceIDs.create("35", "tv", "token", "ATV", false, "acme", "box", "box", "15", "1", 1, "1", "box", null, null, null, AndroidDeviceIDs.LazyProps())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.url.encodedPath) {
                "/dcm/bootstrap" -> json(bootstrap())
                "/sam/.well-known" -> json("""{"issuer":"sam","backchannel_auth_start":"${server.url("/bc")}","token_endpoint":"${server.url("/token")}","userinfo_endpoint":"${server.url("/me")}"}""")
                "/bc" -> json("""{"initial_login_code":"QW7","auth_req_id":"req-1","auth_req_sec":"sec-1","expires_in":300,"interval":1}""")
                "/qr" -> MockResponse.Builder().code(200).build().also { qrCodes += request.url.queryParameter("code") }
                "/token" -> tokenAnswer.also { tokenPolls++ }
                else -> MockResponse.Builder().code(500).build() // no line authentication, no home network
            }
        }
        val bootstrapUrl = server.url("/dcm/bootstrap").toString()
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(bootstrapUrl, bootstrapUrl, server.url("/dcm/manifest").toString())),
            Observable.just(DcmUserData(null, null, null, true)), null, app
        ))
        // the box's bootstrap is fetched and stored first, as on a box that ran before: the bundled one names no reachable
        // sign-in service, and a failed look-up of its service would end the sign-in configuration before this one came
        val stored = ServiceClientCacheConfiguration.fetchDcmBootstrap(DcmManifestProvider.getInstance(), monitoringParams = SystemMonitoringParameter()).subscribe({}, {})
        idleUntil { DcmManifestProvider.getInstance().dcmConfiguration?.baseSettings?.sam3Url == server.url("/sam/.well-known").toString() }
        stored.dispose()
        val noPinDialog = object : DialogNotifier {
            override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
            override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        }
        ConfigurationRegistry.sam3 = Sam3Config("client-7", listOf(LoginMethods.LineAuthentication, LoginMethods.BackChannel), "", "", emptyMap())
        val handler: LoginHandler = createLoginHandler()
        ServiceClientContext.instance = ServiceClientContext(handler, "box-1", ServiceClientSam(), noPinDialog, ObservableConnectionManager(emptyList()))
        ServiceClientContextVod.instance = ServiceClientContextVod("box-1")

        val root = hostLayer("dialogLayer3", 3, { DialogService(it) }, remote, { host = it }) { showDialog(entries) }
        (handler as AndroidLoginWizardHandler).onScopeEntered(ScopeData(app, root, settings.SettingsStore()))
        val login = async(Dispatchers.Default) {
            handler.handleLogin(ServiceClientContext.instance, SamConfiguration("client-7", server.url("/token").toString()), SystemMonitoringParameter())
        }
        waitUntil { app.getString(R.string.login_wizard_title).uppercase() in texts() }
        remote.sendVirtualKey(KeyCodeConfig.OK_KEY)
        waitUntil { texts().containsAll(listOf("Q", "W", "7")) }
        afterCodeShown()
        waitUntil { texts(); login.isCompleted }
        handler.onScopeExited(ScopeData(app, root, settings.SettingsStore()))
        host.scene.close()
        login.await()
    }

    private fun texts() = host.shownTexts()

    private fun waitUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out; the screen shows ${texts()}", System.currentTimeMillis() < until)
            Thread.sleep(20)
        }
    }

    @Test
    fun theCodeConfirmedElsewhereSignsInAsAComfortLogin() {
        val result = signIn(json("""{"access_token":"at","expires_in":3600,"refresh_token":"rt-1","scope":"openid"}"""))!!
        assertEquals(LoginType.ComfortLogin, result.data.type)
        assertEquals("rt-1", result.data.refresh_token)
    }

    @Test
    fun aRefusedCodeKeepsTheWizardOpenUntilTheUserGoesBack() {
        val refused = MockResponse.Builder().code(400).body("""{"error":"access_denied"}""").build()
        val result = signIn(refused) {
            // the code page takes the focus on a later frame: draw frames until the first poll is answered
            waitUntil { texts(); tokenPolls > 0 }
            // the QR code's address is the template asked for with the code filled in
            waitUntil { texts(); qrCodes.isNotEmpty() }
            assertEquals(listOf("QW7"), qrCodes.distinct())
            remote.sendVirtualKey(KeyCodeConfig.BACK_KEY) // code page -> start page
            waitUntil { app.getString(R.string.login_wizard_title).uppercase() in texts() }
            remote.sendVirtualKey(KeyCodeConfig.BACK_KEY) // start page: the wizard closes
        }
        assertNull(result)
    }
}
