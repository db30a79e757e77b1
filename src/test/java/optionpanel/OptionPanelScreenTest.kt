package optionpanel

import android.os.Looper
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostLayer
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OptionPanelScreenTest {
    private val remote = RemoteKeys()
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        host.renderPng()
    }

    private fun settle() = repeat(20) { step() }

    /** Renders until [done] holds, up to 5 s: the panel's router and a click's flash finish on other threads. */
    private fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) step()
    }

    /** The texts shown, and the entries' titles (each entry's description). */
    private fun <T> shown(property: SemanticsPropertyKey<List<T>>) =
        host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .flatMap { n -> n.config.getOrElseNullable(property) { null }.orEmpty().map { it.toString() } }

    private fun press(vararg keys: KeyCodeConfig) = keys.forEach { remote.sendVirtualKey(it); settle() }

    /** The panel as the option panel layer shows it: a page of entries, one of them a list of choices. */
    private fun open(): io.reactivex.rxjava3.observers.TestObserver<OptionPanelEvent> {
        val registry = hostLayer("optionPanelLayer", 2, { OptionPanelService(it) }, remote, { host = it }) {
            Content(pendingActions)
        }
        val languages = listOf("de", "en", "fr").map { OptionPanelCheckableItem<String>(it, it.uppercase(), isChecked = it == "de") }
        val page = OptionPanelRootPage<String>(id = "settings", title = "Settings", items = listOf(
            OptionPanelListItem("audio", title = "Audio", items = languages),
            OptionPanelActionItem("reset", "Reset"),
        ))
        val events = registry.findOptionPanel().show(OptionPanelModel(page)).test()
        // the focus starts on Audio, whose checked choice shows below the entries
        waitUntil { "DE" in shown(SemanticsProperties.Text) }
        settle()
        return events
    }

    @Test
    fun downMovesTheFocusToTheNextEntryAndOkPicksIt() {
        val events = open()
        press(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.OK_KEY)
        waitUntil { events.values().size > 1 }
        assertEquals("reset", (events.values()[1] as OptionPanelMessageOK<*>).id)
    }

    @Test
    fun rightOpensTheListOfChoicesWhereDownMovesTheFocus() {
        val events = open()
        // the choice list starts on its first entry; down moves to the second
        press(KeyCodeConfig.RIGHT_KEY)
        waitUntil { shown(SemanticsProperties.ContentDescription).let { "EN" in it && "Reset" !in it } }
        press(KeyCodeConfig.DOWN_KEY, KeyCodeConfig.OK_KEY)
        waitUntil { events.values().size > 1 }
        assertEquals("en", (events.values()[1] as OptionPanelMessageOK<*>).id)
    }
}
