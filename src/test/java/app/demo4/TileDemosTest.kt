package app.demo4

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import app.navigation.layer.DemoHub
import app.navigation.layer.hostDemoHub
import app.demo.system.InstalledAppsDemoEntry
import app.demo.tiles.Tile01DemoPortal
import app.demo.tiles.Tile02DemoPortal
import app.demo.tiles.Tile03DemoPortal
import app.demo.tiles.Tile04DemoPortal
import de.meldalio.app.dev.android.system.ShowInstalledAppsDemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent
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
    private lateinit var hub: DemoHub

    @Before @After
    fun reset() = resetDemoHub()

    @After
    fun close() { if (::hub.isInitialized) hub.close() }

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
        hub = hostDemoHub(InstalledAppsDemoEntry())
        hub.waitFor("Android Tests")

        hub.open(ShowInstalledAppsDemoIntent())
        hub.waitFor("News Hub", "Here are already installed apps on this Android System listed")
    }

    @Test
    fun theContentAndPortraitTileDemosAreListedAndTheContentPageDrawsItsTiles() {
        hub = hostDemoHub(Tile03DemoPortal(), Tile04DemoPortal())
        hub.waitFor("UI-Design Tests")

        // A content tile draws its title once it has been on screen; the row's second tile lies
        // beyond the host's width, so its content is not composed.
        hub.open(Tile03DemoIntent())
        val content = hub.waitFor("M_Tile_Content", "Bitte klicken")
        assertTrue("$content", "The Big Bang Theory" !in content)

        hub.open(Tile04DemoIntent())
        hub.waitFor("M_Tile_Portrait")
    }

    @Test
    fun theFunctionalTileDemoDrawsItsTitledTiles() {
        hub = hostDemoHub(Tile02DemoPortal())
        hub.open(Tile02DemoIntent())
        hub.waitFor("M_Tile_Functional", "Bitte klicken", "Heute |  22:15")
    }

    @Test
    fun theFenvelorTileDemoDrawsItsTwoRowsOfTiles() {
        hub = hostDemoHub(Tile01DemoPortal())
        hub.open(Tile01DemoIntent())
        val page = hub.waitFor("M_Tile_Fenvelor", "Startseite", "Meine Aufnahmen", "Megathek", "Dazn", "Sport", "Placeholder")
        // The first row's seven tiles and the edit-mode row's five.
        assertTrue("$page", page.count { it == "Startseite" } == 7)
    }
}
