/*
 * Renders a button as a focus-navigable element. renderFlashing registers an Element in LayerScope
 * with the button's id, autofocus, focus enter and exit callbacks and the flashing click handler,
 * then lays out the content. The content is a column holding a clipped frame with an icon and one
 * or two ellipsized text lines over an optional linear progress bar. Beneath the frame, a caption
 * appears only while the focus flag is set. Sizes, shape, padding, colors and icon metrics all
 * come from the ButtonBehavior config, and text spans are built with buttonTextStyles, which maps
 * each StyleCatalog style to a span style.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.flashing.FlashingScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.text.SpanStyle
import de.meldalio.android.compose.ui.text.FormattedStringStyles
import B5.Icon
import app.ui.components.LinearIndicator
import app.lane.TextComposables.LocalTextStyle
import app.ui.components.ProgressStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import bbcode.FormattedText
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme

/**
 * The button texts' format styles as span styles (the text styles of [StyleCatalog.styles]).
 */
internal val buttonTextStyles: List<@Composable () -> Pair<FormattedStringStyles, SpanStyle>> =
    StyleCatalog.styles.map { style -> @Composable { style().let { (format, textStyle) -> format to textStyle.toSpanStyle() } } }

/**
 * Renders the [Element] of a button inside a [FlashingScope].
 */
internal class ButtonContent(
    private val name: String,
    private val selected: Boolean,
    private val focusable: Boolean,
    private val refPoints: MeasurementRefPoints?,
    private val navigation: NavigationOverrides?,
    private val onAction1: ((FocusComponent) -> Unit)?,
    private val onAction2: ((FocusComponent) -> Unit)?,
    private val onAction3: ((FocusComponent) -> Unit)?,
    private val text: FormattedText?,
    private val icon: Int?,
    private val modifier: Modifier,
    private val clickable: Boolean,
    private val config: ButtonBehavior,
    private val contentModifier: Modifier,
    private val caption: String?,
    private val onClick: () -> Unit,
    private val tags: TestTags?,
    private val subtext: FormattedText?,
    private val progress: Float?,
    private val endModifier: Modifier,
) {

    /**
     * Call this from composition. The scope's onClickFlashing serves both the element click and
     * the non-focusable click fallback, so either path runs the same flashing handler.
     */
    @Composable
    internal fun renderFlashing(flashingScope: FlashingScope) {

        // The element id is name, selected is passed as autofocus, and onAction1 and onAction2
        // become the focus enter and exit callbacks.
        LayerScope.Element(
            id = name,
            autofocus = selected,
            disabled = focusable,
            refPoints = refPoints,
            overrides = navigation,
            onFocusEnter = onAction1,
            onFocusExit = onAction2,
            onClick = flashingScope.onClickFlashing,
            content = {
                key(text, icon) {
                    // This sits inside key(text, icon), so a change of text or icon discards this
                    // subtree's remembered state, including the semantics lambda below. When
                    // clickable is true, hintTextConstraints replaces constraints for the column's
                    // size.
                    Column(
                        modifier = modifier
                            .then(if (clickable) config.hintTextConstraints else config.constraints)
                            .height(IntrinsicSize.Min),
                    ) {

                        // The frame is clipped to config.shape(), so the background, indication
                        // and progress bar drawn inside stay within that shape. Max intrinsic
                        // height gives the fillMaxSize box and the bottom-aligned indicator one
                        // shared height.
                        Box(
                            modifier = Modifier.modifyFocus().applyFocusModifier()
                                .then(contentModifier)
                                .clip(config.shape())
                                .then(config.constraints)
                                .height(IntrinsicSize.Max),
                        ) {

                            // The lambda is rebuilt only when tags, text, subtext or caption
                            // change, so recomposition alone keeps the same semantics block.
                            val semantics: SemanticsPropertyReceiver.() -> Unit =
                                remember(tags, text, subtext, caption) {
                                    {
                                        // The test tag is set only when tags is non-null.
                                        tags?.let { testTag = it.toString() }
                                        // Null parts are dropped and the rest are joined with
                                        // single spaces. For example, with subtext null the
                                        // description is the text and then the caption, separated
                                        // by one space.
                                        contentDescription = listOfNotNull(text, subtext, caption).joinToString(" ")
                                    }
                                }

                            // clearAndSetSemantics replaces the semantics of the texts inside with
                            // the one description and tag above. With progress set, the bottom
                            // padding is 9dp halved, or 4.5dp, applied before the background so
                            // that strip stays uncovered; otherwise it is 0dp. The background
                            // color is chosen by the same flag that gates the caption, and
                            // config.padding is applied last, inside endModifier.
                            Box(
                                modifier = with(flashingScope) { Modifier.applyIndication() }
                                    // Clicks are only handled here when the element isn't focusable
                                    .clickable(enabled = !focusable, onClick = flashingScope.onClickFlashing)
                                    .clearAndSetSemantics(semantics)
                                    .fillMaxSize()
                                    .padding(bottom = (if (progress != null) 9.dp else 0.dp) / 2)
                                    .background(config.backgroundColor(visibilityFlag.flag.value))
                                    .then(endModifier)
                                    .padding(config.padding),
                            ) {
                                // The matching 4.5dp top padding is used only when progress is
                                // set, balancing the frame's bottom padding around the vertically
                                // centered row.
                                Row(
                                    modifier = Modifier.padding(top = (if (progress != null) 9.dp else 0.dp) / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // This is the gap placed between the icon and the text.
                                    val spacing = config.iconSpacing

                                    // The icon is drawn at config.iconSize with no description,
                                    // because the frame's semantics already describe the whole
                                    // button.
                                    icon?.let { icon ->
                                        Icon(
                                            id = icon,
                                            modifier = Modifier.size(config.iconSize),
                                            contentDescription = null,
                                            colorFilter = null,
                                        )

                                        // Only add spacing if there is text which will follow
                                        if (text != null) {
                                            // This checks text only, so a button with an icon and
                                            // only subtext gets no spacer.
                                            Spacer(
                                                modifier = Modifier.width(spacing),
                                            )
                                        }
                                    }


                                    // With subtext, the text and subtext stack in a column, each
                                    // cut to one ellipsized line. Without subtext, only the text
                                    // sits beside the icon.
                                    if (subtext != null) {
                                        Column {
                                            // The title line is skipped when text is null, leaving
                                            // the subtext alone in the column.
                                            text?.let { text ->
                                                BasicText(
                                                    text = text.composeAnnotatedString(buttonTextStyles),
                                                    style = LocalTextStyle.current,
                                                    overflow = TextOverflow.Ellipsis,
                                                    maxLines = 1,
                                                )
                                            }

                                            // In this branch the subtext is always drawn, whether
                                            // or not a text line sits above it.
                                            BasicText(
                                                text = subtext.composeAnnotatedString(buttonTextStyles),
                                                    style = LocalTextStyle.current,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                            )
                                        }
                                    } else {
                                        // When neither text nor subtext is set, the row holds only
                                        // the icon, if there is one.
                                        text?.let { text ->
                                            BasicText(
                                                text = text.composeAnnotatedString(buttonTextStyles),
                                                    style = LocalTextStyle.current,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                            )
                                        }
                                    }
                                }
                            }

                            // The progress bar overlays the frame's bottom center, and its value
                            // is passed on unchanged.
                            progress?.let {
                                ProgressStyle.LinearIndicator(
                                    modifier = Modifier.align(Alignment.BottomCenter),
                                    progress = it
                                )
                            }
                        }

                        // Caption only rendered if the element is focused
                        if (visibilityFlag.flag.value && caption != null) {
                            // The caption color comes from the theme rather than the config.
                            val captionColor = AppTheme.colors.caption
                            // The caption gets up to two ellipsized lines, with the theme's
                            // caption typography merged over the current text style and 12dp of
                            // space above, which is 24dp halved.
                            StringText(
                                text = caption,
                                style = LocalTextStyle.current.merge(AppTheme.typography.caption),
                                color = captionColor,
                                modifier = Modifier.padding(top = 24.dp / 2),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                    }
                }
            }
        )
    }
}
