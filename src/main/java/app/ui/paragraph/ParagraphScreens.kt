/*
 * Renders paragraph blocks, which are a title over either free text or a list of label/value rows,
 * as navigation elements that can take focus. Each ParagraphContent entry point wraps its content
 * in Flashing and then LayerScope.Element. It builds one modifier from the element's focus
 * modifiers, an optional clickable and the caller's modifier, and passes it to paragraphTextRow or
 * settingsList. Both of those draw the title through paragraphLabel, which adds a border in the
 * focus color when the highlight value is true. ParagraphScreens only forwards a title and text or
 * rows to the detail variants.
 */
package app.ui.paragraph

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.navigation.Element
import app.flashing.Flashing
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.lane.TextRows
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import tv.theme.AppTheme

/**
 * Detail-page paragraph with a title over at most 10 lines of subtitle text, drawn in the default
 * label style.
 */
@Composable
public fun ParagraphContent.detailOneColumn(
    modifier: Modifier = Modifier,
    elementId: String = "M_Paragraph_Detailpage_OneColumn",
    title: String? = null,
    subtitle: String? = null,
    disabled: Boolean = false,
    focusable: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusDown: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // Flashing receives the plain onClick and exposes onClickFlashing, which the element gets as
    // its click action; the clickable further down uses the plain onClick instead.
    Flashing(onClickFlashing = onClick) {
        // elementId defaults to a fixed string per variant, so two paragraphs of the same variant
        // share an id unless the caller passes one.
        LayerScope.Element(
            id = elementId,
            disabled = disabled,
            refPoints = measurementRefPoints,
            overrides = navigationOverrides,
            onClick = onClickFlashing,
        ) {

            // Inside this initializer the name modifier still means the parameter, so the caller's
            // modifier is appended after the focus modifiers and the clickable; the local only
            // shadows it from the next line on.
            val modifier = Modifier.modifyFocus().applyFocusModifier()
                .run {
                    // Touch clicking is enabled only when focusable is false; with focusable =
                    // true the only click route left is the onClickFlashing handed to the element.
                    clickable(enabled = !focusable, onClick = onClick)
                }
                .then(modifier)

            // The current value of visibilityFlag.flag decides whether the title is drawn with its
            // border.
            paragraphTextRow(
                modifier = modifier,
                label = title,
                text = subtitle,
                highlighted = visibilityFlag.flag.value,
                maxLines = 10,
            )
        }
    }
}

/**
 * Two-column detail variant: the title sits over label/value rows instead of free text, with the
 * same wrapping and click rules as detailOneColumn.
 */
@Composable
public fun ParagraphContent.detailTwoColumns(
    modifier: Modifier = Modifier,
    elementId: String = "M_Paragraph_Detailpage_TwoColumns",
    title: String? = null,
    list: List<ParagraphContent.ParagraphRow>? = null,
    disabled: Boolean = false,
    focusable: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusDown: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Flashing(onClickFlashing = onClick) {
        LayerScope.Element(
            id = elementId,
            disabled = disabled,
            refPoints = measurementRefPoints,
            overrides = navigationOverrides,
            onClick = onClickFlashing,
        ) {

            val modifier = Modifier.modifyFocus().applyFocusModifier()
                .run {
                    clickable(enabled = !focusable, onClick = onClick)
                }
                .then(modifier)

            // No style is passed here, so the title uses the default label typography; a null list
            // draws only the title.
            settingsList(
                modifier = modifier,
                label = title,
                list = list,
                highlighted = visibilityFlag.flag.value,
            )
        }
    }
}

/**
 * Column of an optional label over optional text; a null label or a null text is simply not drawn.
 */
@Composable
public fun paragraphTextRow(
    modifier: Modifier = Modifier,
    label: String? = null,
    text: String? = null,
    maxLines: Int? = null,
    highlighted: Boolean? = false,
    style: TextStyle? = null,
) {
    Column(modifier) {
        paragraphLabel(
            label = label,
            highlighted = highlighted,
            style = style,
        )

        // The gap appears only when both are non-blank. For example, title "Cast" with text ""
        // gives no gap, yet the empty text is still passed to StringText, because only null text
        // is skipped.
        if (!label.isNullOrBlank() && !text.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(24.dp))
        }

        text?.let {
            // A null maxLines becomes Int.MAX_VALUE, which means no line limit; the wrappers pass
            // 10, and text past that ends in an ellipsis.
            StringText(
                text = it,
                maxLines = maxLines ?: Int.MAX_VALUE,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Settings-page variant of detailOneColumn; the only difference is the title style label1Second.
 */
@Composable
public fun ParagraphContent.settingsOneColumn(
    modifier: Modifier = Modifier,
    elementId: String = "M_Paragraph_Settings_OneColumn",
    title: String? = null,
    subtitle: String? = null,
    disabled: Boolean = false,
    focusable: Boolean = false,
    measurementRefPoints: MeasurementRefPoints? = null,
    navigationOverrides: NavigationOverrides? = null,
    onFocusLeft: ((FocusComponent) -> Unit)? = null,
    onFocusRight: ((FocusComponent) -> Unit)? = null,
    onFocusDown: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Flashing(onClickFlashing = onClick) {
        LayerScope.Element(
            id = elementId,
            disabled = disabled,
            refPoints = measurementRefPoints,
            overrides = navigationOverrides,
            onClick = onClickFlashing,
        ) {

            val modifier = Modifier.modifyFocus().applyFocusModifier()
                .run {
                    clickable(enabled = !focusable, onClick = onClick)
                }
                .then(modifier)

            // In paragraphLabel, label1Second takes the place of the default
            // AppTheme.typography.label.
            paragraphTextRow(
                modifier = modifier,
                label = title,
                text = subtitle,
                highlighted = visibilityFlag.flag.value,
                maxLines = 10,
                style = AppTheme.typography.label1Second
            )
        }
    }
}

/**
 * Like paragraphTextRow but with rows below the label; modifier and label have no defaults here.
 */
@Composable
public fun settingsList(
    modifier: Modifier,
    label: String?,
    list: List<ParagraphContent.ParagraphRow>?,
    highlighted: Boolean? = false,
) {
    Column(modifier = modifier) {
        paragraphLabel(
            label = label,
            highlighted = highlighted,
        )

        // An empty list gets no gap but still reaches TextRows, since only a null list is skipped.
        if (!label.isNullOrBlank() && !list.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(24.dp))
        }

        list?.let {
            // Spacing between rows is 7.dp / 2 = 3.5.dp.
            TextRows(
                textRows = list,
                verticalSpacing = 7.dp / 2,
            )
        }

    }
}

/**
 * Draws the title whenever label is non-null, including a blank one.
 */
@Composable
private fun paragraphLabel(
    label: String?,
    highlighted: Boolean?,
    style: TextStyle? = null,
) {
    label?.let {
        // The style is merged onto LocalTextStyle.current, so fields set in the given style, or in
        // AppTheme.typography.label when style is null, win over the ambient ones.
        StringText(
            text = label,
            modifier = if (highlighted == true) {
                // Only highlighted == true adds the border; null and false both leave it off. The
                // border is 6.dp / 2 = 3.dp wide, in the theme's focus border color, with the
                // TooltipShape outline.
                Modifier.border(
                    width = 6.dp / 2,
                    color = AppTheme.colors.focusBorder,
                    shape = TooltipShape(),
                )
            } else {
                Modifier
            },
            style = LocalTextStyle.current.merge(style ?: AppTheme.typography.label)
        )
    }
}

/** The detail paragraphs in the samples' call form: the paragraph content is passed as [paragraphContent]. */
object ParagraphScreens {
    /** [detailOneColumn] with [paragraphText] as its text below the title. */
    @Composable
    fun detailOneColumn(paragraphContent: ParagraphContent, title: String?, paragraphText: String?) =
        paragraphContent.detailOneColumn(title = title, subtitle = paragraphText)

    /** [detailTwoColumns] with [rows] as its label/value rows. */
    @Composable
    fun detailTwoColumns(paragraphContent: ParagraphContent, title: String?, rows: List<ParagraphContent.ParagraphRow>?) =
        paragraphContent.detailTwoColumns(title = title, list = rows)
}
