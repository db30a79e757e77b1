/*
 * Draws a fixed-size input chip with an optional icon at its top-left and one centred row. That
 * row shows a placeholder label, the entered text with its characters spaced apart, or one mask
 * icon per character. The background colour follows the highlight flag, and a focus indicator is
 * layered on top when focused. Badge drawing, box-content modification and the content colour are
 * passed unchanged to one CompactBadgeItem, so those parts match that item.
 */
package app.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import B5.Icon
import app.lane.TextComposables.LocalTextStyle as LocalTextStyleHolder
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as BadgeItem

private class IconChip : BadgeItem {

    /**
     * A single instance is reused for every forwarded call, and IconChip keeps no other state.
     */
    private val delegate = CompactBadgeItem()

    @Composable
    override fun render(model: BadgeModel, modifier: Modifier) {
        // With no icon resource nothing is drawn at all, not even the empty Box.
        val iconKey = model.iconRes ?: return

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // 48.dp / 2 gives a 24 dp square icon.
            Icon(iconKey, Modifier.size(48.dp / 2))
        }
    }

    override fun Modifier.applyState(
        model: BadgeModel,
        isFocused: Boolean,
        disabled: Boolean,
    ): Modifier = composed {
        // Highlighted models get the selected surface colour and others the plain surface, both
        // drawn in the medium shape. The focus indicator is chained after the background, so it is
        // drawn over it.
        background(
            if (model.isHighlighted) {
                AppTheme.colors.surfaceSelected
            } else {
                AppTheme.colors.surface
            },
            AppTheme.shapes.medium
        )
            .let { base ->
                if (isFocused) {
                    base.then(AppTheme.focus.indicator())
                } else {
                    base
                }
            }
    }

    /**
     * Fixes the chip at 208 x 48 dp, centres the content inside that box, then insets it by 12 dp
     * on each side.
     */
    @Composable
    override fun Modifier.contentPadding(): Modifier =
        size(416.dp / 2, 96.dp / 2)
            .wrapContentSize(Alignment.Center)
            .padding(start = 24.dp / 2, end = 24.dp / 2)

    @Composable
    override fun renderBadge(model: BadgeModel) {
        delegate.renderBadge(model)
    }

    override fun Modifier.boxContent(
        model: BadgeModel,
        boxScope: BoxScope,
    ): Modifier = with(delegate) { boxContent(model, boxScope) }

    @Composable
    override fun renderLabel(
        model: BadgeModel,
        isSelected: Boolean,
        boxScope: BoxScope,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp / 2, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because isBlank is used, input made only of spaces still shows the label rather than
            // masks or text. With a null label the row stays empty.
            if (model.input.text.isBlank()) {
                val label = model.label
                if (label != null) {
                    StringText(
                        text = label,
                        textAlign = TextAlign.Center,
                        color = AppTheme.colors.secondaryText,
                        style = LocalTextStyleHolder.current.merge(AppTheme.typography.fieldText)
                    )
                }
            } else if (model.isTextVisible) {
                // Characters are separated by single spaces, so "abc" is shown as "a b c".
                StringText(
                    text = model.input.text.map { it }.joinToString(" "),
                    textAlign = TextAlign.Center,
                    color = AppTheme.colors.secondaryText,
                    style = LocalTextStyleHolder.current.merge(AppTheme.typography.fieldText)
                )
            } else {
                // One mask icon per entered character
                model.input.text.forEach { _ ->
                    Icon(R.drawable.masked_char, Modifier.size(20.dp / 2))
                }
            }
        }
    }

    @Composable
    override fun getContentColor(): TextStyle = delegate.getContentColor()
}
