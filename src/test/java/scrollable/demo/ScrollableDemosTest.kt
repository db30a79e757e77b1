package scrollable.demo

import app.navigation.layer.DemoHubTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.navigation.layer.hostDemoHub
import app.navigation.layer.idleUntil
import app.navigation.layer.press
import app.navigation.layer.shownTexts
import app.navigation.layer.textsWhen
import de.meldalio.android.compose.intents.DemoPortalIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo1Intent
import de.meldalio.app.dev.composabletests.scrollable.LazyColumnDemo2Intent
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo2Intent
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo3Intent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scrollable demos register under Composable Tests / Scrollable Tests, and their pages scroll as their rules say. */
@RunWith(RobolectricTestRunner::class)
class ScrollableDemosTest : DemoHubTest() {
    private fun hostScrollableDemos() = hostDemoHub(
        ScrollableDemoList(),
        portal = DemoPortalIntent(3, "DEMO_PORTAL::ComposableTests::ScrollableTests"),
    )

    /** The top of the first text [text] in the hosted page (scrolled out of sight or not). */
    private fun topOf(text: String): Float {
        hub.host.shownTexts()
        return hub.host.scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.positionInRoot.y
    }

    @Test
    fun theDemosAreListedAndTheLazyColumnStepsTowardsItsTargetUntilItIsTwoRowsAhead() {
        hub = hostScrollableDemos()
        hub.waitFor("LazyColumn 1", "LazyColumn 2", "LazyColumn 3", "ScrollableSection 1", "ScrollableSection 2", "ScrollableSection 3")

        hub.open(LazyColumnDemo1Intent())
        hub.waitFor("Goto 4", "Goto 15", "Item 0")
        // "Goto 4" (focused first) moves the list one row at a time: diff 4, then 3, then 2, where it stays.
        repeat(4) { hub.remote.press(KeyCodeConfig.OK_KEY, hub.host) }
        val log = hub.waitFor { it.endsWith("diff: 2") }
        val diffs = hub.host.shownTexts().filter { it.contains("diff: ") }.map { it.substringAfter("diff: ") }
        assertTrue("$log $diffs", diffs.sorted() == listOf("2", "2", "3", "4"))
    }

    @Test
    fun theSecondLazyColumnScrollsAllButTwoRowsTowardsItsTargetAtOnce() {
        hub = hostScrollableDemos()
        hub.open(LazyColumnDemo2Intent())
        hub.waitFor("Goto 4", "Goto 15", "Item 0")
        // "Goto 4" from the top (diff 4) scrolls two rows by their height in one animation; the next press finds it there.
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        hub.waitFor { it.endsWith("diff: 4") }
        // The 300 ms scroll is over once the first item has left the list.
        hub.host.textsWhen { "Item 0" !in it }
        hub.remote.press(KeyCodeConfig.OK_KEY, hub.host)
        idleUntil { hub.host.shownTexts().count { it.contains("diff: ") } == 2 }
        val diffs = hub.host.shownTexts().filter { it.contains("diff: ") }.map { it.substringAfter("diff: ").toInt() }
        assertTrue("$diffs", diffs.size == 2 && diffs.min() <= 2)
    }

    @Test
    fun aSectionThatTakesTheFocusScrollsTheColumnToIt() {
        hub = hostScrollableDemos()
        hub.open(ScrollableSectionDemo3Intent())
        hub.waitFor("Item 1", "Item 3", "Item 3 ...", "Item 5")
        val before = topOf("Item 3")
        // Down from Item 1 through Item 2 to Item 3: its section scrolls the column up to it.
        repeat(2) { hub.remote.press(KeyCodeConfig.DOWN_KEY, hub.host) }
        idleUntil { topOf("Item 3") < before }
        assertTrue("Item 3 at ${topOf("Item 3")}, before $before", topOf("Item 3") < before)
    }

    @Test
    fun theSecondSectionDemoStacksItsSectionsByItsConstraintSetAndScrollsToTheFocusedOne() {
        hub = hostScrollableDemos()
        hub.open(ScrollableSectionDemo2Intent())
        hub.waitFor("btn01", "btn02", "btn03", "btn03a", "btn04", "btn05", "btn05a")
        // The constraint set puts each section below the one before it.
        val tops = listOf("btn01", "btn02", "btn03", "btn04", "btn05").map { topOf(it) }
        assertTrue("$tops", tops.zipWithNext().all { (a, b) -> a < b })
        val before = topOf("btn04")
        // Down from btn01 through btn02, btn03 and btn03a to btn04: section 4 scrolls the column up to it.
        repeat(4) { hub.remote.press(KeyCodeConfig.DOWN_KEY, hub.host) }
        idleUntil { topOf("btn04") < before }
        assertTrue("btn04 at ${topOf("btn04")}, before $before", topOf("btn04") < before)
    }
}
