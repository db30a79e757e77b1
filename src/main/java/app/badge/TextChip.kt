/*
 * Builds a text input chip that reuses LabelBadgeItem for its outer render, state styling,
 * padding, box content and content colour, and draws no badge. Its own part is the floating label.
 * While the input is empty, the label is centred at the start of the box in the field-text style.
 * Once any character is entered, it is pinned to the top with a small gap in the field-label
 * style.
 */
package app.badge

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.LocalTextStyle as LocalTextStyleHolder
import app.lane.TextComposables.StringText
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as BadgeItem

private class TextChip : BadgeItem {

    private val delegate = LabelBadgeItem()

    @Composable
    override fun render(model: BadgeModel, modifier: Modifier) {
        with(delegate) { render(model, modifier) }
    }

    override fun Modifier.applyState(
        model: BadgeModel,
        isFocused: Boolean,
        disabled: Boolean,
    ): Modifier = with(delegate) { applyState(model, isFocused, disabled) }

    @Composable
    override fun Modifier.contentPadding(): Modifier =
        with(delegate) { contentPadding() }

    /**
     * Left empty so this chip shows no badge, unlike the other hooks, which are all forwarded.
     */
    @Composable
    override fun renderBadge(model: BadgeModel) {}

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
        // A null label means this method draws nothing.
        val value = model.label ?: return
        StringText(
            text = value,
            // The label sits centred while the input is empty and moves to the top once text is entered
            modifier = with(boxScope) {
                // 15.dp / 2 leaves a 7.5 dp gap above the label once text is present.
                Modifier
                    .align(if (model.input.text.isEmpty()) Alignment.CenterStart else Alignment.TopStart)
                    .padding(top = if (model.input.text.isEmpty()) 0.dp else 15.dp / 2)
            },
            color = if (model.isHighlighted && !isSelected) {
                // Primary text is used only when highlighted but not selected; selected or plain
                // chips keep the secondary colour.
                AppTheme.colors.primaryText
            } else {
                AppTheme.colors.secondaryText
            },
            style = LocalTextStyleHolder.current.merge(
                if (model.input.text.isEmpty()) {
                    AppTheme.typography.fieldText
                } else {
                    AppTheme.typography.fieldLabel
                }
            )
        )
    }

    @Composable
    override fun getContentColor(): TextStyle = delegate.getContentColor()
}
