/*
 * Draws a text field from a TextFieldValue. The text goes through the visual transformation and
 * the composition highlight and is shown by a BasicText, and a blinking cursor box is added unless
 * the field is read-only. A custom Layout measures the text at unbounded width, clips it to the
 * parent, and hands placement to CursorLayoutPlacer. The latest TextLayoutResult is kept in a
 * state that the placer reads to find the caret rectangle, so the cursor reaches the caret only
 * after the text has been laid out. CoreTextFieldSimple forwards a smaller set of parameters to
 * CoreTextField.
 */
package app.keyboard

import android.annotation.SuppressLint
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.BasicText as AppText
import kotlin.math.min
import tv.theme.AppTheme

@SuppressLint("Range")
@Composable
fun CoreTextField(
    value: TextFieldValue,
    modifier: Modifier,
    onValueChange: (TextFieldValue) -> Unit,
    style: TextStyle = TextStyle.Default,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    onFocusChanged: (Boolean) -> Unit = BooleanIgnorer,
    placeholder: String? = null,
    onImeActionPerformed: (ImeAction) -> Unit = ImeActionIgnorer,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = TextLayoutIgnorer,
    readOnly: Boolean = false
) {
    // Applies the visual transformation and the current composition range to the text
    val (transformedText, offsetMapping) = remember(value, visualTransformation) {
        // The filter receives the plain string of value. Its OffsetMapping is what later
        // translates the original selection and composition offsets into display offsets.
        val transformed = visualTransformation.filter(AnnotatedString(value.text))
        // The composition range is applied after the visual transformation, on the transformed
        // text, at its offsets mapped into that text.
        val text = value.composition?.let { CompositionHighlight.applyCompositionStyle(TextRange(transformed.offsetMapping.originalToTransformed(it.start), transformed.offsetMapping.originalToTransformed(it.end)), transformed).text }
            ?: transformed.text
        // This is recomputed whenever value changes, including selection-only edits, because the
        // remember key is the whole TextFieldValue.
        text to transformed.offsetMapping
    }
    // The text's onTextLayout writes this state and CursorLayoutPlacer reads it. It is null before
    // the first text layout, and the placer then falls back to a rectangle at the origin.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val cursorColor = AppTheme.colors.primary
    // Holds the cursor's current Color, starting at the theme's primary color. It is remembered
    // without a key, so it survives recomposition.
    val cursorAlpha = remember { Animatable(cursorColor) }
    // Keyed on readOnly: switching to read-only cancels the running animation, and switching back
    // starts it again.
    LaunchedEffect(readOnly) {
        if (!readOnly) {
            cursorAlpha.animateTo(
                targetValue = Color.Transparent,
                animationSpec = infiniteRepeatable(
                    keyframes {
                        durationMillis = 800
                        // In each 800 ms cycle the color stays solid up to 399 ms, turns
                        // transparent at 400 ms and stays transparent until the cycle ends at the
                        // target. The cycle then restarts, giving about 400 ms on and 400 ms off.
                        cursorColor at 0
                        cursorColor at 399
                        Color.Transparent at 400
                    }
                )
            )
        }
    }
    // The text is measured with width 0 to Int.MAX_VALUE and the parent's height range, and the
    // field takes that width clamped to the parent's. For example, text 500 px wide under maxWidth
    // 300 gives a 300 px field and a scroll offset of -200, so the end of the text shows; text 100
    // px wide gives offset 0. The cursor is measured with a fixed height equal to the text's,
    // which overrides the height its size modifier asks for. A new ScrollOffset is made on every
    // measure pass.
    Layout(
        content = {
            AppText(
                text = transformedText,
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterStart)
                    .layoutId("inputField"),
                onTextLayout = remember<(TextLayoutResult) -> Unit>(onTextLayout) {
                    { layoutResult.value = it; onTextLayout(it) }
                },
                style = style
            )
            if (!readOnly) {
                // This box is composed only when the field is editable. In read-only mode the
                // measure block finds no cursor measurable and passes null to the placer.
                Box(
                    Modifier
                        .layoutId("cursor")
                        .size(2.dp / 2, 40.dp / 2)
                        .background(cursorAlpha.value)
                )
            }
        },
        modifier = modifier.clipToBounds(),
        measurePolicy = { measurables, constraints ->
            val textPlaceable = measurables.first { it.layoutId == "inputField" }
                .measure(Constraints(0, Int.MAX_VALUE, constraints.minHeight, constraints.maxHeight))
            val cursorConstraints = Constraints.fixedHeight(textPlaceable.height)
            val cursorPlaceable = measurables.firstOrNull { it.layoutId == "cursor" }
                ?.measure(cursorConstraints)
            val width = textPlaceable.width.coerceIn(constraints.minWidth, constraints.maxWidth)
            // Negative when the text is wider than the available space
            val scrollOffset = ScrollOffset(min(0, constraints.maxWidth - textPlaceable.width))

            layout(
                width,
                textPlaceable.height,
                placementBlock = CursorLayoutPlacer(
                    value,
                    cursorPlaceable,
                    layoutResult,
                    offsetMapping,
                    scrollOffset,
                    textPlaceable
                )
            )
        }
    )
}

@Composable
fun CoreTextFieldSimple(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    onValueChange: (TextFieldValue) -> Unit,
    style: TextStyle = TextStyle.Default,
    visualTransformation: VisualTransformation,
    keyboardActions: KeyboardActions? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    enabled: Boolean = true
) {
    // Passes value, modifier, onValueChange, style, visualTransformation and readOnly. Every other
    // CoreTextField parameter keeps its default, such as the no-op callbacks.
    CoreTextField(
        value = value,
        modifier = modifier,
        onValueChange = onValueChange,
        style = style,
        visualTransformation = visualTransformation,
        readOnly = readOnly,
    )
}
