package app.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.ui.text.TextStyle as ColorValue

/**
 * Interface for rendering the content of an ItemView.
 * Each implementation acts as a strategy to handle both:
 *  - The visual rendering of the item (badges, labels),
 *  - The state-driven modifiers (e.g. focus styles).
 */
interface ItemContent {

    /**
     * Main content composable.
     *
     * @param model The editable text model providing value, label and other state.
     * @param modifier Modifier to apply to the rendered content.
     */
    @Composable
    fun render(model: EditableTextState, modifier: Modifier)

    /**
     * State-driven modifier applied to the content, for example
     * a border while the item is focused.
     *
     * @param isFocused Whether the item is currently focused.
     * @param disabled Whether the item is disabled.
     */
    fun Modifier.applyState(model: EditableTextState, isFocused: Boolean, disabled: Boolean): Modifier

    @Composable
    fun Modifier.contentPadding(): Modifier

    /**
     * Unified entry point for rendering the badge.
     * The implementation decides, based on `model` and its own logic,
     * whether a badge should be shown and what composable to render.
     */
    @Composable
    fun renderBadge(model: EditableTextState)

    /**
     * Hook for customizing the modifier of the box holding the content.
     */
    fun Modifier.boxContent(model: EditableTextState, boxScope: DemoPageFrameScope): Modifier

    /**
     * Hook for rendering a label inside the box.
     * Implementations may render it or leave it out.
     */
    @Composable
    fun renderLabel(model: EditableTextState, isFocused: Boolean, boxScope: DemoPageFrameScope)

    /**
     * Default style for the content text.
     */
    @Composable
    fun getContentColor() : ColorValue
}
