package app.logintest

import androidx.activity.compose.ComposeHostView
import app.base.BaseModule
import app.base.BaseModuleParams
import app.config.AndroidDcmManifestProvider
import app.configuration.dcm.DcmEndpoints
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.storage.AndroidStorage
import app.navigation.getMainRouterRoute
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import app.navigation.layer.shownTexts
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import configuration.dcm.DcmUserData
import configuration.dcm.GetDcmManifestParams
import dcm.DcmManifestProvider
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.logintest.LoginDialogTestIntent
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.net.http.client.LocalBackend
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The login dialog tests' portal entry opens their page, which shows its buttons once the sign-in service's configuration is read. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTestPageTest {
    @get:Rule
    val backend = LocalBackend()
    private lateinit var host: ComposeHostView
    private lateinit var binder: LocationRouteBinder<MainRouterIntent>

    @Before @After
    fun reset() = resetDemoHub()

    @Before @After // another test's bootstrap and sign-in configuration may be cached, and this one's is left to none
    fun emptyConfigurationCaches() = listOf("configurationObjectsCache", "dcmBootstrapCache").forEach { name ->
        val cache = ServiceClientCacheConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as ObservableCache<*>
        (ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>).keys.map { it as String }
            .forEach { cache.removeEntry(it, "test") }
    }

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun json(body: String) = MockResponse.Builder().code(200).addHeader("Content-Type", "application/json").body(body).build()

    @Test
    fun theEntryOpensThePageWithItsLoginButtons() {
        val server = backend.server
        val application = RuntimeEnvironment.getApplication()
        // the bundled test bootstrap, its sign-in service here
        val bootstrap = application.resources.openRawResource(app.R.raw.bootstrap_test).bufferedReader().use { it.readText() }
            .replace("http://localhost:8099/sam3", server.url("/sam/.well-known").toString())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.url.encodedPath) {
                "/dcm/bootstrap" -> json(bootstrap)
                "/sam/.well-known" -> json("""{"issuer":"sam","backchannel_auth_start":"${server.url("/bc")}","token_endpoint":"${server.url("/token")}","userinfo_endpoint":"${server.url("/me")}"}""")
                else -> MockResponse.Builder().code(500).build()
            }
        }
        AndroidStorage.create(application)
        AndroidStorage.instance.saveBootstrap(bootstrap) // the stored bootstrap is read first
        val bootstrapUrl = server.url("/dcm/bootstrap").toString()
        DcmManifestProvider.setInstance(AndroidDcmManifestProvider(
            GetDcmManifestParams(deviceId = "dev-1", deviceModel = "box-1", applicationModel = "app-1", apiLevel = 35, subscriberType = "Sky"),
            Observable.just(DcmEndpoints(bootstrapUrl, bootstrapUrl, server.url("/dcm/manifest").toString())),
            Observable.just(DcmUserData(null, null, null, true)), null, application
        ))
        val hub = object : BaseModule(LoginDialogTestRegistration()) {
            override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
        }
        runBlocking { hub.start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        host = hostDefaultLayer(RemoteKeys()) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent(2, "DEMO_PORTAL::LoginTests"))) { binder = it; it.bind() }
        }
        idleUntil { "Login Dialog Tests" in host.shownTexts() }
        assertTrue(host.shownTexts().toString(), "Login Dialog Tests" in host.shownTexts())
        binder.history.startIntentAsync(LoginDialogTestIntent())
        val page = listOf("Login Dialog tests", "B1.1 User & PWD (Mocked)", "B1.3 DialogLoginHandler", "verify PWD(mock)")
        idleUntil { host.shownTexts().containsAll(page) }
        assertTrue(host.shownTexts().toString(), host.shownTexts().containsAll(page))
    }
}
