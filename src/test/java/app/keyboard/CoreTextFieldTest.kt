package app.keyboard

import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreTextFieldTest {
    private lateinit var host: ComposeHostView

    @After
    fun close() = host.scene.close()

    /** A transformation that shows "+49 " before the text moves the composition's underline along with it. */
    @Test
    fun theCompositionUnderlineSitsOnTheComposedCharactersOfTheTransformedText() {
        val prefix = object : VisualTransformation {
            override fun filter(text: AnnotatedString) = TransformedText(AnnotatedString("+49 ") + text, object : OffsetMapping {
                override fun originalToTransformed(offset: Int) = offset + 4
                override fun transformedToOriginal(offset: Int) = maxOf(offset - 4, 0)
            })
        }
        var layout: TextLayoutResult? = null
        host = hostDefaultLayer(RemoteKeys()) {
            CoreTextField(TextFieldValue("1234", TextRange(4), composition = TextRange(2, 4)), Modifier, {}, visualTransformation = prefix, onTextLayout = { layout = it })
        }
        idleUntil { host.renderPng(); layout != null }

        val underline = layout!!.layoutInput.text.spanStyles.single { it.item.textDecoration == TextDecoration.Underline }
        assertEquals(TextRange(6, 8), TextRange(underline.start, underline.end))
    }
}
