/*
 * Forwards rendering, padding, badge, box content, label and content color to one
 * CompactItemContent, and builds only the focus-dependent modifier itself from AppTheme values.
 * The delegate is created once, so every forwarded call reaches the same object.
 */
package app.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import tv.theme.AppTheme

/**
 * A compact item content implementation.
 */
internal class ModelField() : ItemContent {
    private val renderer = CompactItemContent()
    @Composable
    override fun render(
        model: EditableTextState,
        modifier: Modifier
    ) {
        renderer.render(model, modifier)
    }

    override fun Modifier.applyState(
        model: EditableTextState,
        isFocused: Boolean,
        disabled: Boolean
    ): Modifier = composed {
        // Focused items get a background in the theme focus color shaped by the theme corner; all
        // other items instead chain the theme label value onto the receiving modifier.
        if (isFocused) {
            background(
                color = AppTheme.colors.focus,
                shape = AppTheme.shapes.corner
            )

        } else {
            then(AppTheme.typography.label)
        }
    }

    /**
     * with(renderer) brings the renderer's member extension into scope, and this@contentPadding
     * names the incoming Modifier so the chain being built is extended rather than a new one
     * started.
     */
    @Composable
    override fun Modifier.contentPadding(): Modifier =
        with(renderer) { this@contentPadding.contentPadding() }

    @Composable
    override fun renderBadge(model: EditableTextState) {
        renderer.renderBadge(model)
    }

    /**
     * Same forwarding pattern as contentPadding: the receiving Modifier is passed explicitly so
     * the renderer's member extension continues the caller's chain.
     */
    override fun Modifier.boxContent(
        model: EditableTextState,
        boxScope: BoxScope
    ): Modifier =
        with(renderer) { this@boxContent.boxContent(model, boxScope) }

    @Composable
    override fun renderLabel(
        model: EditableTextState,
        focused: Boolean,
        boxScope: BoxScope
    ) {
        renderer.renderLabel(model, focused, boxScope)
    }

    @Composable
    override fun getContentColor(): TextStyle =
        renderer.getContentColor()
}
