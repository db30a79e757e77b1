/*
 * Lays out a text-field-like badge whose label acts as a floating hint. With empty text, the label
 * is vertically centered at the start in label style. Once text exists, it moves to the top in a
 * smaller style while the content drops to the bottom. renderBadge draws an optional icon from
 * maxLength, and renderLabel offsets the placeholder to clear it. boxContent and renderLabel test
 * the same text and label conditions, so their positions must change together.
 */
package app.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import B5.Icon
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as BadgeItem

class LabelBadgeItem : BadgeItem {

    // This style draws nothing in the badge body.
    @Composable
    override fun render(model: BadgeModel, modifier: Modifier) {
    }

    override fun Modifier.applyState(
        model: BadgeModel,
        isFocused: Boolean,
        disabled: Boolean
    ): Modifier {
        return composed {
            // requiredHeightIn sets a 48.dp (96 / 2) minimum height that overrides incoming
            // constraints. The 0.3 alpha dims the whole badge, background included, when disabled.
            val styled = requiredHeightIn(96.dp / 2)
                .graphicsLayer { alpha = if (disabled) 0.3f else 1f }
                .background(
                    color = if (model.focused && !disabled) {
                        AppTheme.colors.selectedBackground
                    } else {
                        AppTheme.colors.background
                    },
                    shape = AppTheme.shapes.badge
                )
            // The focus indicator is appended after the background and depends only on isFocused,
            // not on model.focused.
            if (isFocused) styled.then(AppTheme.focus.focusIndicator()) else styled
        }
    }

    @Composable
    override fun Modifier.contentPadding(): Modifier {
        return padding(
            start = 24.dp / 2,
            end = 24.dp / 2
        )
    }

    @Composable
    override fun renderBadge(model: BadgeModel) {
        val maxLength = model.maxLength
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
        val updatedModifier = with(boxScope) {
            // Content goes to the bottom only when both text and label exist, leaving the top for
            // the small label. Otherwise it is vertically centered at the start.
            this@boxContent.align(
                if (model.value.text.isNotEmpty() && model.label != null) Alignment.BottomStart else Alignment.CenterStart
            )
        }
        // The same case gets 5.dp (10 / 2) of bottom padding; every other case gets none.
        val bottomPadding = (if (model.value.text.isNotEmpty() && model.label != null) 10f else 0f).dp / 2

        return updatedModifier
            .padding(bottom = bottomPadding)
            .wrapContentSize(Alignment.CenterStart)
    }

    @Composable
    override fun renderLabel(
        model: BadgeModel,
        disabled: Boolean,
        boxScope: BoxScope
    ) {
        val label = model.label
        if (label != null) {
            // Selected text color needs model.focused, an enabled badge and non-empty text, so the
            // placeholder always uses the normal color.
            val textColor = if (model.focused && !disabled && model.value.text.isNotEmpty()) {
                AppTheme.colors.selectedText
            } else {
                AppTheme.colors.text
            }
            val localTextStyle = LocalTextStyle.current
            // Empty text means the label is a placeholder in full label style. With text present,
            // it shrinks to labelSmall above the content.
            val textStyle = if (model.value.text.isEmpty()) {
                AppTheme.typography.label
            } else {
                AppTheme.typography.labelSmall
            }
            val mergedTextStyle = localTextStyle.merge(textStyle)
            val alignmentModifier = with(boxScope) {
                Modifier.align(
                    if (model.value.text.isEmpty()) {
                        Alignment.CenterStart
                    } else {
                        Alignment.TopStart
                    }
                )
            }

            // With empty text and an icon, 27.dp (54 / 2) of start padding matches the icon's
            // 18.dp size plus its 9.dp end padding, so the placeholder sits after the icon. With
            // text, 7.5.dp (15 / 2) of top padding sets the small label below the top edge.
            val paddingModifier = alignmentModifier.padding(
                start = (if (model.maxLength != null && model.value.text.isEmpty()) 54f else 0f).dp / 2,
                top = (if (model.value.text.isEmpty()) 0f else 15f).dp / 2
            )

            StringText(
                text = label,
                modifier = paddingModifier,
                textColor = textColor,
                textStyle = mergedTextStyle
            )
        }
    }

    @Composable
    override fun getContentColor(): TextStyle {
        // Returns the base label style merged over the local one, independent of the model, focus
        // or text length.
        return LocalTextStyle.current.merge(AppTheme.typography.label)
    }
}
