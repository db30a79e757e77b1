package app.navigation.layer

import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.dialog.DialogService
import app.dialog.showDialog
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo4.AppInitializer
import app.demo4.DemoPortalPreviews
import app.demo4.resetDemoHub
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.RouterHost
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/** The demo hub as the app starts it: the portal's route on the secondary holder, then its children's routes and entries. */
private class Hub(vararg children: BaseModule) : BaseModule(*children) {
    override suspend fun initialize() = NavigationHolders.secondaryHolder.registerRoute(DemoPortalPreviews.getPreviewContent())
}

/**
 * Starts a demo hub of [children] (each registers its routes and portal entries); the app's own hub
 * ([AppInitializer] alone) registers the portal's route itself. Reset with `app.demo4.resetDemoHub`.
 */
fun startDemoHub(vararg children: BaseModule) = runBlocking {
    (children.singleOrNull() as? AppInitializer ?: Hub(*children)).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0))
}

/** A started demo hub whose routes render in the default layer, with [remote] as its remote. */
class DemoHub(val host: ComposeHostView, val remote: RemoteKeys, private val binder: () -> LocationRouteBinder<MainRouterIntent>) {
    /** Opens [intent] on the hosted router. */
    fun open(intent: MainRouterIntent) = binder().history.startIntentAsync(intent)

    /** Waits (up to 5 s) until every text of [shown] shows; fails with what shows otherwise. */
    fun waitFor(vararg shown: String): List<String> = host.textsWhen { it.containsAll(shown.toList()) }
        .also { assertTrue("${shown.toList()} not shown; the screen shows $it", it.containsAll(shown.toList())) }

    /** Waits (up to 5 s) until a text that [match] accepts shows, and gives it; fails with what shows otherwise. */
    fun waitFor(match: (String) -> Boolean): String = host.textsWhen { it.any(match) }
        .let { texts -> texts.firstOrNull(match) ?: throw AssertionError("not shown; the screen shows $texts") }

    /** Disposes the scene; Compose's RectManager can miss a node while disposing under load (teardown only). */
    fun close() { runCatching { host.scene.close() } }
}

/**
 * Starts a demo hub of [children] and hosts the main router's routes (where the hub's modules put them) in the
 * default layer, the app's storage provided, opened at [portal] (the portal's top level unless given).
 */
fun hostDemoHub(vararg children: BaseModule, portal: DemoPortalIntent = DemoPortalIntent(), remote: RemoteKeys = RemoteKeys()): DemoHub =
    hostDemoHub(*children, portal = portal, remote = remote, dialogs = false)

/** [hostDemoHub] with the app's dialog layers above the default layer when [dialogs], as the app renders them. */
fun hostDemoHub(vararg children: BaseModule, portal: DemoPortalIntent = DemoPortalIntent(), remote: RemoteKeys = RemoteKeys(), dialogs: Boolean): DemoHub {
    app.datetime.initialize(RuntimeEnvironment.getApplication()) // as the app's DateFormatInitializer does (the demos' headers show the date)
    startDemoHub(*children)
    val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
    lateinit var binder: LocationRouteBinder<MainRouterIntent>
    val layers: @Composable () -> Unit = {
        if (dialogs) de.meldalio.android.compose.services.dialog.DialogLayer.entries.forEachIndexed { index, layer ->
            LayerScope.renderLayer(layer.id, index * 10 + 100, { DialogService(it) }) { showDialog(entries) }
        }
    }
    val host = hostDefaultLayer(remote, layers) {
        CompositionLocalProvider(settings.storage provides storage) {
            RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(portal)) { binder = it; it.bind() }
        }
    }
    return DemoHub(host, remote) { binder }
}

/** The setup the demo tests share: the demo hub reset before and after each test, the [hub] a test hosts closed after it. */
abstract class DemoHubTest {
    protected lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }
}
