/*
 * Gives a compact badge look. The body draws nothing. The modifier chain paints the theme
 * background in the badge shape and adds a selected or focus indicator. An optional icon is drawn
 * from model.maxLength, and the label appears in muted caption style only as a placeholder while
 * the text is empty. boxContent returns the modifier unchanged, so placement inside the box comes
 * only from whatever the caller already chained.
 */
package app.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import B5.Icon
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as BadgeItem

class CompactBadgeItem : BadgeItem {

    // This style draws nothing in the badge body.
    @Composable
    override fun render(model: BadgeModel, modifier: Modifier) {
    }

    override fun Modifier.applyState(
        model: BadgeModel,
        isFocused: Boolean,
        disabled: Boolean
    ): Modifier {
        // The chain is built inside composed, so the AppTheme lookups run within composition each
        // time the modifier is used.
        return composed {
            background(AppTheme.colors.background, AppTheme.shapes.badge).then(
                when {
                    // model.focused is checked first, so when it and isFocused are both true only
                    // the selected indicator is added. With neither, the background stands alone.
                    model.focused -> AppTheme.focus.selectedIndicator()
                    isFocused -> AppTheme.focus.focusIndicator()
                    else -> Modifier
                }
            )
        }
    }

    @Composable
    override fun Modifier.contentPadding(): Modifier {
        // Content sits vertically centered at the start edge, then gets 12.dp (24.dp / 2) of
        // padding on each side.
        return wrapContentSize(Alignment.CenterStart).padding(
            start = 24.dp / 2,
            end = 24.dp / 2
        )
    }

    @Composable
    override fun renderBadge(model: BadgeModel) {
        val maxLength = model.maxLength
        // With no maxLength, no icon is composed. Otherwise that value is passed as the icon's
        // resId and drawn 18.dp square with 9.dp after it.
        if (maxLength != null) {
            Icon(
                resId = maxLength,
                modifier = Modifier
                    .padding(end = 18.dp / 2)
                    .requiredSize(36.dp / 2)
            )
        }
    }

    override fun Modifier.boxContent(
        model: BadgeModel,
        boxScope: BoxScope
    ): Modifier {
        return this
    }

    @Composable
    override fun renderLabel(
        model: BadgeModel,
        disabled: Boolean,
        boxScope: BoxScope
    ) {
        val label = model.label
        if (label != null) {
            // The label shows only as a placeholder: once the text has any characters, nothing is
            // drawn here.
            if (model.value.text.isEmpty()) {
                StringText(
                    text = label,
                    textColor = AppTheme.colors.mutedText,
                    textStyle = LocalTextStyle.current.merge(AppTheme.typography.caption)
                )
            }
        }
    }

    @Composable
    override fun getContentColor(): TextStyle {
        return LocalTextStyle.current.merge(AppTheme.typography.caption)
    }
}
