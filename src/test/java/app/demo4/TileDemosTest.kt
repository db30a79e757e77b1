package app.demo4

import app.navigation.layer.DemoHubTest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import app.navigation.layer.hostDemoHub
import app.demo.system.InstalledAppsDemoEntry
import app.demo.tiles.Tile01DemoPortal
import app.demo.tiles.Tile02DemoPortal
import app.demo.tiles.Tile03DemoPortal
import app.demo.tiles.Tile04DemoPortal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.android.system.ShowInstalledAppsDemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile01DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile02DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile03DemoIntent
import de.meldalio.app.dev.uidesign.molecules.tiles.Tile04DemoIntent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tile demos register their portal entries, and their pages draw their tiles. */
@RunWith(RobolectricTestRunner::class)
class TileDemosTest : DemoHubTest() {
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

        // OK selects the focused tile of the first row; OK on its neighbour moves the selection there.
        assertTrue(selectedTiles().isEmpty())
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        idleUntil { selectedTiles().isNotEmpty() }
        val first = selectedTiles()
        hub.remote.press(KeyCodeConfig.RIGHT_KEY, hub.host)
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        idleUntil { selectedTiles() != first }
        val second = selectedTiles()
        assertTrue("$first $second", first.size == 1 && second.size == 1 && second[0] > first[0])
    }

    /** The left edges of the tiles shown as selected (their toggleable state is on). */
    private fun selectedTiles(): List<Float> {
        hub.host.shownTexts()
        return hub.host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }
            .filter { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
            .map { it.boundsInRoot.left }
    }
}
