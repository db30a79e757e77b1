/*
 * Supplies an ItemContent that changes only the state modifier. A focused item gets a themed
 * border in the item shape, and an unfocused one gets the theme's unfocused modifier. Everything
 * else is forwarded to its own CompactBadgeItem, so padding, badge, label and content style come
 * from that delegate.
 */
package app.badge

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.ui.text.TextStyle as ColorValue
import tv.theme.AppTheme
import tv.theme.modifiers

/**
 * ItemContent that draws a border while focused;
 * the rest is delegated to CompactBadgeItem.
 */
class DefaultItemContent : ItemContent {
    private val delegate = CompactBadgeItem()

    @Composable
    override fun render(model: EditableTextState, modifier: Modifier) =
        delegate.render(model, modifier)

    override fun Modifier.applyState(
        model: EditableTextState, isFocused: Boolean, disabled: Boolean
    ): Modifier {
        // composed lets this non-composable extension read AppTheme values when the modifier is
        // used in composition. The model and disabled arguments do not affect the result here.
        return composed {
            // border extends the receiver chain, and the else branch appends to it with then, so
            // both keep the caller's modifiers.
            if (isFocused) border(
                AppTheme.colors.focusBorder, shape = AppTheme.shapes.item
            )
            else this.then(AppTheme.modifiers.unfocused())
        }
    }

    /**
     * with(delegate) makes the delegate's extension apply to this modifier receiver.
     */
    @Composable
    override fun Modifier.contentPadding(): Modifier = with(delegate) { contentPadding() }

    @Composable
    override fun renderBadge(model: EditableTextState) =
        with(delegate) { renderBadge(model) }

    override fun Modifier.boxContent(model: EditableTextState, boxScope: DemoPageFrameScope) =
        delegate.run { this@boxContent.boxContent(model, boxScope) }

    @Composable
    override fun renderLabel(model: EditableTextState, isFocused: Boolean, boxScope: DemoPageFrameScope) {
        delegate.run { renderLabel(model, isFocused, boxScope) }
    }

    @Composable
    override fun getContentColor(): ColorValue {
        return delegate.getContentColor()
    }
}
