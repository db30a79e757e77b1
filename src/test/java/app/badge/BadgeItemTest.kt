package app.badge

import androidx.activity.compose.ComposeHostView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.text.input.TextFieldValue
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeItemTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    @Test
    fun theLabelStaysAboveATypedValueOnlyInTheLabelStyle() {
        val compact = EditableTextState().apply { label = "Compact PIN" }
        val labelled = EditableTextState().apply { label = "Labelled PIN" }
        host = hostDefaultLayer(RemoteKeys()) {
            Row {
                Box { with(CompactBadgeItem()) { renderLabel(compact, false, this@Box) } }
                Box { with(LabelBadgeItem()) { renderLabel(labelled, false, this@Box) } }
            }
        }
        assertEquals(listOf("Compact PIN", "Labelled PIN"), host.textsWhen { it.size == 2 })

        compact.value = TextFieldValue("12")
        labelled.value = TextFieldValue("34")
        val texts = host.textsWhen { "Compact PIN" !in it }
        assertEquals(listOf("Labelled PIN"), texts)
    }
}
