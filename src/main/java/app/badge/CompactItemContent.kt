/*
 * Supplies an ItemContent for the compact item layout. It sets its own content height and padding,
 * draws a small character badge only when the model has a max length, and shows the label only
 * while the text is empty. Rendering, the state modifier and the box modifier are forwarded to a
 * CompactBadgeItem that each instance holds. Sizes are written as halves of larger dp values, so
 * 96.dp / 2 is a 48.dp height and 24.dp / 2 is 12.dp.
 */
package app.badge

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.BadgeSmallCharacter
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import androidx.compose.ui.text.TextStyle as ColorValue
import tv.theme.AppTheme

/**
 * ItemContent with its own padding, badge and label;
 * the rest is delegated to CompactBadgeItem.
 */
class CompactItemContent : ItemContent {
    /**
     * Created once per CompactItemContent, and every forwarded call below goes through this same
     * instance.
     */
    private val delegate = CompactBadgeItem()

    @Composable
    override fun render(model: EditableTextState, modifier: Modifier) =
        delegate.render(model, modifier)

    /**
     * this@applyState passes this modifier chain as the receiver of the delegate's extension, so
     * its result builds on the caller's chain.
     */
    override fun Modifier.applyState(
        model: EditableTextState, isFocused: Boolean, disabled: Boolean
    ): Modifier = with(delegate) { this@applyState.applyState(model, isFocused = isFocused, disabled = disabled) }

    /**
     * Modifiers apply in chain order: a 48dp height, then vertical centring of the content, then
     * 12dp start and end padding.
     */
    @Composable
    override fun Modifier.contentPadding(): Modifier = this
        .fillMaxHeight()
        .height(96.dp / 2)
        .wrapContentHeight(Alignment.CenterVertically)
        .padding(
            start = 24.dp / 2, end = 24.dp / 2
        )

    @Composable
    override fun renderBadge(model: EditableTextState) {
        // When maxLength is null, no badge is drawn and no badge padding is taken.
        val maxCharLength: Int? = model.maxLength

        if (maxCharLength != null) {
            // requiredSize keeps the badge at 24dp even if the incoming constraints differ.
            BadgeSmallCharacter(maxCharLength, modifier = Modifier
                .padding(end = 24.dp / 2)
                .requiredSize(48.dp / 2))
        }
    }

    override fun Modifier.boxContent(model: EditableTextState, boxScope: DemoPageFrameScope) =
        delegate.run { this@boxContent.boxContent(model, boxScope) }

    @Composable
    override fun renderLabel(model: EditableTextState, isFocused: Boolean, boxScope: DemoPageFrameScope) {
        // The label works as a placeholder: nothing is drawn if the model has no label, or once
        // the text has any characters, for example "a".
        val label = model.label
            ?: return
        if (model.value.text.isNotEmpty())
            return

        // In merge, values set in itemText override the ambient style, so the label and
        // getContentColor end up with the same style.
        val style = LocalTextStyle.current
        StringText(
            text = label,
            modifier = Modifier
                .padding(
                    start = 72.dp / 2,
                    top = 3.dp / 2
                ),
            color = AppTheme.colors.labelText,
            style = style
                .merge(AppTheme.typography.itemText),
        )
    }

    /**
     * Despite the name, this returns a text style (ColorValue is the TextStyle alias), not a
     * colour.
     */
    @Composable
    override fun getContentColor(): ColorValue {
        return LocalTextStyle.current
            .merge(AppTheme.typography.itemText)
    }
}
