package app.textinput

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinishComposingTextCommandTest {

    @Test
    fun finishingCompositionKeepsTheTextAndEndsTheComposingRegion() {
        val processor = EditProcessor()
        processor.reset(TextFieldValue("1234", TextRange(4), composition = TextRange(2, 4)), null)

        val value = processor.apply(listOf(FinishComposingTextCommand()))

        assertEquals("1234", value.text)
        assertEquals(TextRange(4), value.selection)
        assertNull(value.composition)
    }
}
