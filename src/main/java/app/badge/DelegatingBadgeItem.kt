/*
 * Reuses LabelBadgeItem for the body, state modifiers, padding, badge icon and content style by
 * forwarding each of those calls to a private instance. Only placement and label are overridden.
 * Content is centered in the box rather than start-aligned. The label is drawn centered only while
 * the text is empty, so it acts purely as a placeholder instead of moving up as a small top label.
 */
package app.badge

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as BadgeItem

internal class DelegatingBadgeItem : BadgeItem {
    private val delegate = LabelBadgeItem()

    @Composable
    override fun render(model: BadgeModel, modifier: Modifier) {
        delegate.render(model, modifier)
    }

    override fun Modifier.applyState(
        model: BadgeModel,
        isFocused: Boolean,
        disabled: Boolean
    ): Modifier {
        // with(delegate) makes the delegate the dispatch receiver, so its member extension runs on
        // this modifier instead of recursing into this override.
        return with(delegate) { this@applyState.applyState(model, isFocused, disabled) }
    }

    @Composable
    override fun Modifier.contentPadding(): Modifier {
        return with(delegate) { this@contentPadding.contentPadding() }
    }

    @Composable
    override fun renderBadge(model: BadgeModel) {
        delegate.renderBadge(model)
    }

    override fun Modifier.boxContent(
        model: BadgeModel,
        boxScope: BoxScope
    ): Modifier {
        // BoxScope.align needs the scope as receiver. The content is aligned to the box center,
        // then centered within any extra space it is given.
        return with(boxScope) { this@boxContent.align(Alignment.Center) }
            .wrapContentSize(Alignment.Center)
    }

    @Composable
    override fun renderLabel(
        model: BadgeModel,
        disabled: Boolean,
        boxScope: BoxScope
    ) {
        if (model.value.text.isEmpty()) {
            val label = model.label
            if (label != null) {
                // Only focus and enabled state decide the color here, because this label is only
                // ever drawn with empty text.
                val textColor = if (model.focused && !disabled) {
                    AppTheme.colors.selectedText
                } else {
                    AppTheme.colors.text
                }
                val textStyle = LocalTextStyle.current.merge(AppTheme.typography.label)
                StringText(
                    text = label,
                    modifier = with(boxScope) { Modifier.align(Alignment.Center) },
                    textColor = textColor,
                    textStyle = textStyle
                )
            }
        }
    }

    @Composable
    override fun getContentColor(): TextStyle {
        return delegate.getContentColor()
    }
}
