package optionpanel

import android.os.Looper
import app.navigation.layer.hostLayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OptionPanelServiceTest {
    @Test
    fun theChosenItemEndsTheSessionWithItsResult() {
        val registry = hostLayer("optionPanelLayer", 2, { OptionPanelService(it) })

        val page = OptionPanelRootPage<String>(id = "audio", title = "Audio", items = emptyList())
        val events = registry.findOptionPanel().show(OptionPanelModel(page)).test()
        val panel = registry.findOptionPanel() as OptionPanelService
        repeat(500) { if (panel.pendingActions.data == null) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS) }
        // what the panel screen sends when OK is pressed on an item
        panel.pendingActions.data!!.props.message.onNext(OptionPanelMessageOK("ok", page))

        events.awaitDone(5, TimeUnit.SECONDS)
        events.assertValues(OptionPanelMessageStart(), OptionPanelMessageOK("ok", page), ResultEvent("ok"))
    }

    @Test
    fun aListShowsWhetherAnItemBelowItIsCheckedOnlyWhenAskedTo() {
        val checked = OptionPanelCheckableItem<String>("hd", "HD", isChecked = true)
        val nested = OptionPanelListItem<String>("quality", title = "Quality", items = listOf(checked))
        fun list(show: Boolean) = OptionPanelListItem<String>("video", title = "Video", showCheckedChildren = show, items = listOf(nested))
        assertEquals(true, list(true).hasCheckedChild())
        assertEquals(false, list(false).hasCheckedChild())
        checked.isChecked = false
        assertEquals(false, list(true).hasCheckedChild())
    }
}
