package app.demo4

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.activity.compose.ComposeHostView
import androidx.compose.runtime.CompositionLocalProvider
import app.base.BaseModule
import app.base.BaseModuleParams
import app.demo.system.InstalledAppsDemoEntry
import app.demo.tiles.Tile01DemoSingletons
import app.demo.tiles.Tile02DemoPortal
import app.demo.tiles.Tile03DemoPortal
import app.demo.tiles.Tile04DemoPortal
import app.navigation.NavigationHolders
import app.navigation.getMainRouterRoute
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.navigation.layer.RemoteKeys
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import app.storage.AndroidStorage
import compose.router.LocationRouteBinder
import compose.router.Route
import compose.router.RouterHost
import compose.router.RouterState
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.system.ShowInstalledAppsDemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tile demos register their portal entries, and their pages draw their tiles. */
@RunWith(RobolectricTestRunner::class)
class TileDemosTest {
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

    private fun start(vararg children: BaseModule) {
        runBlocking { Hub(*children).start(BaseModuleParams(Any(), ConfigurationEnvironment.T0)) }
        val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(settings.storage provides storage) {
                RouterHost<MainRouterIntent, MainRouterIntent>(getMainRouterRoute(), listOf(DemoPortalIntent())) {
                    binder = it; it.bind()
                }
            }
        }
    }

    /** Installs [label] as package [name] with a launcher entry. */
    private fun install(name: String, label: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
        pm.installPackage(PackageInfo().apply { packageName = name; applicationInfo = app })
        val entry = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main"; applicationInfo = app; nonLocalizedLabel = label }
        }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), entry)
    }

    @Test
    fun theInstalledAppsDemoIsListedAndItsLaneShowsTheLauncherApps() {
        install("com.example.news", "News Hub")
        start(InstalledAppsDemoEntry())
        val portal = host.textsWhen { "Android Tests" in it }
        assertTrue("$portal", "Android Tests" in portal)

        binder.history.startIntentAsync(ShowInstalledAppsDemoIntent())
        val texts = host.textsWhen { "News Hub" in it }
        assertTrue("$texts", "News Hub" in texts && "Here are already installed apps on this Android System listed" in texts)
    }

    @Test
    fun theContentAndPortraitTileDemosAreListedAndTheContentPageDrawsItsTiles() {
        start(Tile03DemoPortal(), Tile04DemoPortal())
        val portal = host.textsWhen { "UI-Design Tests" in it }
        assertTrue("$portal", "UI-Design Tests" in portal)

        // A content tile draws its title once it has been on screen; the row's second tile lies
        // beyond the host's width, so its content is not composed.
        binder.history.startIntentAsync(Tile03DemoIntent())
        val content = host.textsWhen { "Bitte klicken" in it }
        assertTrue("$content", "M_Tile_Content" in content && "Bitte klicken" in content && "The Big Bang Theory" !in content)

        binder.history.startIntentAsync(Tile04DemoIntent())
        val portrait = host.textsWhen { "M_Tile_Portrait" in it }
        assertTrue("$portrait", "M_Tile_Portrait" in portrait)
    }

    @Test
    fun theFunctionalTileDemoDrawsItsTitledTiles() {
        start(Tile02DemoPortal())
        binder.history.startIntentAsync(Tile02DemoIntent())
        val page = host.textsWhen { "Bitte klicken" in it }
        assertTrue("$page", "M_Tile_Functional" in page && "Bitte klicken" in page && "Heute |  22:15" in page)
    }

    @Test
    fun theFenvelorTileDemoDrawsItsTwoRowsOfTiles() {
        // The portal's Fenvelor route on a router of its own (the main router is process-wide).
        val router = RouterState<MainRouterIntent>(DemoPortalIntent::class)
        router.registerRoute { Route(router, Tile01DemoIntent::class, content = Tile01DemoSingletons.tile01Item) }
        val storage = AndroidStorage.create(RuntimeEnvironment.getApplication())
        host = hostDefaultLayer(remote) {
            CompositionLocalProvider(settings.storage provides storage) { RouterHost(router, listOf(Tile01DemoIntent())) }
        }
        val page = host.textsWhen { "Megathek" in it }
        assertTrue("$page", listOf("M_Tile_Fenvelor", "Startseite", "Meine Aufnahmen", "Megathek", "Dazn", "Sport", "Placeholder").all { it in page })
        // The first row's seven tiles and the edit-mode row's five.
        assertTrue("$page", page.count { it == "Startseite" } == 7)

        // OK selects the focused tile of the first row; OK on its neighbour moves the selection there.
        assertTrue(selectedTiles().isEmpty())
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { selectedTiles().isNotEmpty() }
        val first = selectedTiles()
        remote.press(KeyCodeConfig.RIGHT_KEY, host)
        remote.press(KeyCodeConfig.OK_KEY, host)
        idleUntil { selectedTiles() != first }
        val second = selectedTiles()
        assertTrue("$first $second", first.size == 1 && second.size == 1 && second[0] > first[0])
    }

    /** The left edges of the tiles shown as selected (their toggleable state is on). */
    private fun selectedTiles(): List<Float> {
        host.shownTexts()
        return host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
            .map { it.boundsInRoot.left }
    }
}
