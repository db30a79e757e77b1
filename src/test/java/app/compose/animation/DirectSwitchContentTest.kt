package app.compose.animation

import android.app.Activity
import androidx.activity.compose.ComposeHostView
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import de.meldalio.android.compose.animation.AnimatedDirectSwitchDirection
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DirectSwitchContentTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() { if (::host.isInitialized) host.scene.close() }

    @Test
    fun switchingTheTargetShowsTheNewContent() {
        val target = mutableStateOf("first")
        val shown = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContent {
            DirectSwitchContent(targetState = target.value, direction = AnimatedDirectSwitchDirection.FromLeft) { shown += it }
        }
        host = ComposeHostView.of(activity)!!
        host.renderPng()
        target.value = "second"
        host.renderPng()

        assertEquals(listOf("first", "second"), shown.distinct())
    }
}
