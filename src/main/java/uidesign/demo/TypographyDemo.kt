/*
 * Shows an interactive preview of the app's text styles, driven by a single remembered
 * StyleDemoState. The state holds a list of style entries built from TvTypography and an index,
 * state.columns, that picks the entry shown. A vertical selection list changes that index. The
 * page then shows the entry's reference image, its fixed specification text, a line of values read
 * back from its TextStyle, and sample text drawn in that style. Arrow buttons shift the sample
 * text by changing the state's padding values. The controls at the bottom rebuild the current
 * entry with a changed letter spacing, horizontal scale or tnum font feature, and store the result
 * as a new styleData list.
 */
package uidesign.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.max
import app.badge.GeneralSelection
import app.badge.GeneralSelectionButtonOption
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.navigation.DrawableIds
import app.ui.button.ButtonIcon
import app.ui.button.Buttons
import app.ui.button.KeypadButton
import app.ui.toggle.LabeledCheckboxFromBoolean
import app.lane.TVImage
import app.ui.widget.Text
import app.ui.widget.asImageResource
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.util.log.Logger
import tv.theme.AppTheme
import tv.theme.TvTypography
import kotlin.math.roundToInt

/**
 * The preview lives in a companion object named TypographyPreview, so callers reach it as
 * TypographyDemo.Show() or TypographyDemo.TypographyPreview.Show() without an instance of the
 * interface.
 */
interface TypographyDemo {
    companion object TypographyPreview {
        @Composable
        fun Show() {
            // A TvTypography is created on every pass through Show, but only the styles from the
            // first pass reach the state, because the keyless remember block below runs once for
            // the lifetime of this composition.
            val appTypography = TvTypography()

            val state =
                remember {
                    // The order of this list defines the indices: entry n is option n in the
                    // selection list and the value held in state.columns when it is selected. The
                    // specification strings are fixed literals and are not derived from the
                    // styles, so the measured line shown below can be compared against them.
                    StyleDemoState(
                        styleData =
                            listOf(
                                TextStyleItem(
                                    StringKeys.typography_b1_1,
                                    "B1_1",
                                    "Size: 36px, Weight: regular, Character: 0.89, Line: 48px, LetterSpacing: 0.037em",
                                    "B1_1 Copytext nach einem Streich hat eine Chefin",
                                    appTypography.body1First,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b1_2,
                                    "B1_2",
                                    "Size: 36px, Weight: bold, Character: 1.2, Line: 40px, LetterSpacing: 0.05em",
                                    "B1_2 Buttontext",
                                    appTypography.body1Second,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b1_3,
                                    "B1_3",
                                    "Size: 36px, Weight: regular, Character: 0.89, Line: 41px, LetterSpacing: 0.037em",
                                    "B1_3 Date and Time",
                                    appTypography.body1Third,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b1_4,
                                    "B1_4",
                                    "Size: 36px, Weight: extrabold, Character: 2.16, Line: 30px, LetterSpacing: 0.05em",
                                    "B1_4 EYEBROW",
                                    appTypography.body1Fourth,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b2_1,
                                    "B2_1",
                                    "Size: 30px, Weight: extrabold, Character: 2, Line: 30px, LetterSpacing: 0.05em",
                                    "B2_1 LABEL",
                                    appTypography.body2First,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b2_2,
                                    "B2_2",
                                    "Size: 30px, Weight: extrabold, Character: 1, Line: 30px, LetterSpacing: 0.02em",
                                    "B2_2 LABEL",
                                    appTypography.body2Second,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b2_3,
                                    "B2_3",
                                    "Size: 30px, Weight: regular, Character: 1.4, Line: 30px, LetterSpacing: 0.07em",
                                    "B2_3 Metadatatext",
                                    appTypography.body2Third,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b2_4,
                                    "B2_4",
                                    "Size: 30px, Weight: medium, Character: 1.4, Line: 30px, LetterSpacing: 0.07em",
                                    "B2_4 Die Reihenfolge der Fenvelor hat sich aufgrund",
                                    appTypography.body2Fourth,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_b2_5,
                                    "B2_5",
                                    "Size: 30px, Weight: thin, Character: 1.4, Line: 30px, LetterSpacing: 0.07em",
                                    "B2_5 Tile Text",
                                    appTypography.body2Fifth,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h1,
                                    "H1",
                                    "Size: 78px, Weight: regular, Character: 1.04, Line: 78px, LetterSpacing: 0.01em",
                                    "H1 Ad Astra",
                                    appTypography.headline1,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h1_2,
                                    "H1_2",
                                    "Size: 78px, Weight: extrabold, Character: 1.04, Line: 78px, LetterSpacing: 0.01em",
                                    "H1_2 MEHR FÜR ALLE",
                                    appTypography.headline1Second,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h2,
                                    "H2",
                                    "Size: 60px, Weight: regular, Character: 1.0, Line: 60px, LetterSpacing: 0.02em",
                                    "H2 Mehr Infos",
                                    appTypography.headline2,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h3,
                                    "H3",
                                    "Size: 48px, Weight: regular, Character: 0.96, Line: 60px, LetterSpacing: 0.03em",
                                    "H3 Vorher (Min.)",
                                    appTypography.headline3,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h4,
                                    "H4",
                                    "Size: 38px, Weight: medium, Character: 0.72, Line: 42px, LetterSpacing: 0.028em",
                                    "H4 Nutzerinformationen",
                                    appTypography.headline4,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h5,
                                    "H5",
                                    "Size: 128px, Weight: medium, Character: 3, Line: 146px, LetterSpacing: 0.028em",
                                    "H5 INITIALS",
                                    appTypography.headline5,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_h5_2,
                                    "H5_2",
                                    "Size: 206px, Weight: medium, Character: 4.8, Line: 235px, LetterSpacing: 0.028em",
                                    "H5_2 INITIALS",
                                    appTypography.headline5Second,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_l1,
                                    "L1",
                                    "Size: 24px, Weight: bold, Character: 0.8, Line: 20px, LetterSpacing: 0.05em",
                                    "L1 BATCH METADATA",
                                    appTypography.label1,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_l1_2,
                                    "L1_2",
                                    "Size: 24px, Weight: bold, Character: 2.4, Line: 20px, LetterSpacing: 0.11em",
                                    "L1_2 Batch Metadata",
                                    appTypography.label1Second,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_l2,
                                    "L2",
                                    "Size: 24px, Weight: extrabold, Character: 0.8, Line: 20px, LetterSpacing: 0.05em",
                                    "L2 BATCH METADATA",
                                    appTypography.label2,
                                ),
                                TextStyleItem(
                                    StringKeys.typography_l3,
                                    "L3",
                                    "Size: 16px, Weight: regular, Character: 0.53, Line: 18px, LetterSpacing: 0.05em",
                                    "L3 BATCH METADATA",
                                    appTypography.label3,
                                ),
                            ),
                    )
                }
            // Keyed on state.columns, so a pass that sees a different index creates a new
            // MutableState starting at that index for GeneralSelection, while an unchanged index
            // reuses the same holder. Example: picking option 3 while columns is 0 sets columns to
            // 3, the key changes, and selected is recreated holding 3.
            val selected = remember(state.columns) { mutableStateOf(state.columns) }

            DemoPageFrame {
                LayerScope.Container(tag = "typography") {
                    // The Box keeps its children at its top-start corner, so each element is
                    // placed only by its own padding and they overlap as layers. Only the bottom
                    // control row uses align to move elsewhere.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Read again on every pass, so an edited style shows up here once
                        // styleData has been replaced. state.columns must stay within 0 until
                        // styleData.size - 1. onSelect keeps this because its indices come from
                        // options mapped from this same list.
                        val currentDisplay = state.styleData[state.columns]
                        // Reference design image of the selected style
                        TVImage(
                            modifier =
                                Modifier
                                    .padding(
                                        start = StyleDemoState.DefaultHorizontalPadding,
                                        top = StyleDemoState.DefaultVerticalPadding,
                                    )
                                    .size(1300.dp / 2, 200.dp / 2),
                            resource = currentDisplay.imageResource.asImageResource(),
                        )

                        // LocalDensity.current can only be read during composition, so it is
                        // captured here and used later inside the plain density.run blocks that
                        // convert sp sizes to pixels.
                        val density = LocalDensity.current
                        // Sized at 660.dp / 2, which is 330 dp. Each option carries only the
                        // entry's label as its tag. map keeps the list order, so the index handed
                        // to onSelect addresses the same entry in styleData.
                        GeneralSelection(
                            modifier = Modifier.width(660.dp / 2),
                            tag = "textStyleSelection",
                            options =
                                state.styleData.map {
                                    GeneralSelectionButtonOption(
                                        tag = it.label,
                                    )
                                },
                            selected = selected,
                            label = "TextStyle",
                            vertical = true,
                            scrollable = true,
                            onSelect = { index, _ ->
                                // Selecting another style resets the sample text offset
                                state.columns = index
                                state.horizontalPadding = StyleDemoState.DefaultHorizontalPadding
                                state.verticalPadding = StyleDemoState.DefaultVerticalPadding
                            },
                        )
                        // The specification line sits at 148.dp / 2, which is 74 dp, from the top.
                        // The measured values follow at 98 dp, and the sample text starts at 50 dp
                        // plus the vertical offset.
                        Text(currentDisplay.definition, modifier = Modifier.padding(top = 148.dp / 2))

                        // Actual values of the current text style, shown below its specification
                        val fontWeight =
                            (currentDisplay.style.fontFamily as FontListFontFamily).fonts[0].weight.toFontWeightEnum()
                        // The weight above casts the style's font family to FontListFontFamily and
                        // reads its first font, so every entry here needs such a family. The scale
                        // is formatted to two decimals, for example 0.89f becomes "0.89". It reads
                        // "null" when the style has no geometric transform.
                        val characterSpacing =
                            currentDisplay.style.textGeometricTransform?.scaleX?.let {
                                String.format("%.2f", it)
                            } ?: ("null")
                        // Holds the raw number of the style's letter spacing with three decimals,
                        // for example 0.037 becomes "0.037". The em suffix is added in the info
                        // string.
                        val lineSpacing =
                            String.format("%.3f", currentDisplay.style.letterSpacing.value)
                        // Uses the same field order and wording as the specification strings, so
                        // the two lines can be compared field by field. Size and Line are turned
                        // into pixels with the captured density and truncated by toInt. For
                        // example, at density 2 and font scale 1, 18.sp gives 36px, and a result
                        // of 40.7 is shown as 40.
                        val info =
                            "Size: ${density.run { currentDisplay.style.fontSize.toPx() }.toInt()}px, Weight: ${fontWeight}, Character: ${characterSpacing}, " +
                                "Line: ${density.run { currentDisplay.style.lineHeight.toPx() }.toInt()}px, LetterSpacing: ${lineSpacing}em"
                        val logTag = TypographyDemo.logTag()
                        // The sink is read once into a local so the null check and the call use
                        // the same value. A line is written only when a sink exists and DEBUG is
                        // at or above the minimum level. This happens during composition, once per
                        // pass through this code.
                        val logSink = Logger.logSink
                        if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            // The message joins the entry label and the measured info, for example
                            // "B1_1 - Size: 36px, …", so each logged line can be matched to a
                            // style.
                            logSink(logTag, "${currentDisplay.label} - ${info}", null, null, null)
                        }
                        // Placed 24 dp below the specification, which puts each measured field
                        // directly under the matching specified field.
                        Text(info, modifier = Modifier.padding(top = 196.dp / 2), color = AppTheme.colors.body2)

                        // Sample text, movable with the arrow buttons
                        Text(
                            currentDisplay.sampleText,
                            modifier =
                                Modifier.padding(
                                    start = state.horizontalPadding,
                                    top = state.verticalPadding + 100.dp / 2,
                                ),
                            color = AppTheme.colors.body2,
                            style = currentDisplay.style,
                        )

                        // The arrow buttons sit 1400.dp / 2 (700 dp) from the start and 25 dp
                        // below the default vertical padding. Each tap moves the sample text by
                        // 1.dp / 2, which is 0.5 dp.
                        Row(
                            modifier =
                                Modifier.padding(
                                    start = 1400.dp / 2,
                                    top = StyleDemoState.DefaultVerticalPadding + 50.dp / 2,
                                ),
                            horizontalArrangement = Arrangement.spacedBy(24.dp / 2),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Moves the sample text left by lowering its start padding. max clamps
                            // the result at zero, so 0.3 dp minus 0.5 dp gives 0 dp rather than
                            // -0.2 dp.
                            Buttons.ButtonIcon(
                                tag = "btn_left",
                                icon = DrawableIds.ic_arrow_left,
                                onClick = {
                                    state.horizontalPadding = max(state.horizontalPadding - 1.dp / 2, 0.dp / 2)
                                },
                            )
                            // Moves the sample text up by lowering its extra top offset. It is
                            // clamped at zero the same way as the left button.
                            Buttons.ButtonIcon(
                                tag = "btn_up",
                                icon = DrawableIds.ic_arrow_up,
                                secondary = true,
                                onClick = {
                                    state.verticalPadding = max(state.verticalPadding - 1.dp / 2, 0.dp / 2)
                                },
                            )
                            // Moves the sample text down. This direction has no upper bound, so
                            // repeated taps keep adding 0.5 dp.
                            Buttons.ButtonIcon(
                                tag = "btn_down",
                                icon = DrawableIds.ic_arrow_down,
                                secondary = true,
                                onClick = {
                                    state.verticalPadding = state.verticalPadding + 1.dp / 2
                                },
                            )
                            // Moves the sample text right with no upper bound. Only picking
                            // another style resets the offset to the default padding.
                            Buttons.ButtonIcon(
                                tag = "btn_right",
                                icon = DrawableIds.ic_arrow_right,
                                secondary = true,
                                onClick = {
                                    state.horizontalPadding = state.horizontalPadding + 1.dp / 2
                                },
                            )
                        }

                        // The bottom control area sits at the Box's bottom-start and spans the
                        // full width. It has three columns: labels, current values and controls.
                        // Every row in each column is 96.dp / 2 (48 dp) high, so rows line up
                        // across the columns only while they all keep that height.
                        Row(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
                            // This labels column has no fixed width, so it takes the width of its
                            // widest label.
                            Column {
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text("LetterSpacing:", modifier = Modifier.padding(end = 24.dp / 2))
                                }
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text("GeometricTransform:", modifier = Modifier.padding(end = 24.dp / 2))
                                }
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text("FontFeatures:", modifier = Modifier.padding(end = 24.dp / 2))
                                }
                            }
                            // The values column is fixed at 200 dp, so the control column starts
                            // at the same place whatever number is shown.
                            Column(modifier = Modifier.width(400.dp / 2)) {
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Uses the same three-decimal formatting as the info line. It
                                    // updates after each plus or minus tap because the current
                                    // entry is read from the replaced list.
                                    Text(
                                        "${String.format("%.3f", currentDisplay.style.letterSpacing.value)}em",
                                        modifier = Modifier.padding(end = 24.dp / 2),
                                    )
                                }
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Shows the scale with two decimals, or "null" until the first
                                    // plus or minus tap creates a transform for this entry.
                                    Text(
                                        currentDisplay.style.textGeometricTransform?.scaleX?.let {
                                            String.format("%.2f", it)
                                        } ?: ("null"),
                                        modifier = Modifier.padding(end = 24.dp / 2),
                                    )
                                }
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // fontFeatureSettings is nullable, and Kotlin's toString on
                                    // null gives "null". After tnum is removed, the value can be
                                    // an empty string, which shows as blank.
                                    Text(
                                        currentDisplay.style.fontFeatureSettings.toString(),
                                        modifier = Modifier.padding(end = 24.dp / 2),
                                    )
                                }
                            }
                            // Every handler in this column works the same way. It copies styleData
                            // into a mutable list and copies the current entry with a style merged
                            // from a TextStyle that sets one attribute. Then it assigns the new
                            // list to state.styleData. merge keeps every other attribute, because
                            // the unset fields of the argument fall back to the existing style.
                            Column {
                                // Letterspacing
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    horizontalArrangement = Arrangement.spacedBy(24.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Adds 0.001 to the raw letter spacing value, which becomes a
                                    // Double here. The sum is rounded to three decimals by
                                    // multiplying by 1000, calling roundToInt and dividing by
                                    // 1000.0. Example: 0.037 gives 37.999… or 38.0…, which rounds
                                    // to 38 and then becomes 0.038. This keeps repeated steps from
                                    // drifting to values such as 0.0379999.
                                    Buttons.KeypadButton(
                                        tag = "btn_increase_letterSpacing",
                                        label = "+",
                                        small = true,
                                        onClick = {
                                            val newData = state.styleData.toMutableList()
                                            val currentValue = newData[state.columns]
                                            val newLetterSpacing =
                                                ((currentValue.style.letterSpacing.value + (0.001)) * 1000.0).roundToInt() / 1000.0
                                            newData[state.columns] =
                                                currentValue.copy(
                                                    style =
                                                        currentValue.style.merge(
                                                            TextStyle(letterSpacing = newLetterSpacing.em),
                                                        ),
                                                )
                                            state.styleData = newData
                                        },
                                    )
                                    // Subtracts 0.001 with the same rounding. There is no lower
                                    // bound, so 0.0 gives -0.001 and the spacing can keep
                                    // shrinking below zero.
                                    Buttons.KeypadButton(
                                        tag = "btn_decrease_letterSpacing",
                                        label = "-",
                                        small = true,
                                        onClick = {
                                            val newData = state.styleData.toMutableList()
                                            val currentValue = newData[state.columns]
                                            val newLetterSpacing =
                                                ((currentValue.style.letterSpacing.value - (0.001)) * 1000.0).roundToInt() / 1000.0
                                            newData[state.columns] =
                                                currentValue.copy(
                                                    style =
                                                        currentValue.style.merge(
                                                            TextStyle(letterSpacing = newLetterSpacing.em),
                                                        ),
                                                )
                                            state.styleData = newData
                                        },
                                    )
                                }
                                // GeometricTransform
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    horizontalArrangement = Arrangement.spacedBy(24.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Treats a missing transform as scale 1f, adds 0.01f, and
                                    // rounds to three decimals. With no transform this gives 1.01,
                                    // and 0.89 gives 0.9. The new TextGeometricTransform sets only
                                    // scaleX, so skewX takes its constructor default of 0. merge
                                    // replaces the whole transform, which drops any skew the style
                                    // had.
                                    Buttons.KeypadButton(
                                        tag = "btn_increase_geometricTransform",
                                        label = "+",
                                        small = true,
                                        onClick = {
                                            val newData = state.styleData.toMutableList()
                                            val currentValue = newData[state.columns]
                                            val newScale =
                                                (currentValue.style.textGeometricTransform?.scaleX ?: 1f) + 0.01f
                                            newData[state.columns] =
                                                currentValue.copy(
                                                    style =
                                                        currentValue.style.merge(
                                                            TextStyle(
                                                                textGeometricTransform =
                                                                    TextGeometricTransform(
                                                                        scaleX = ((newScale * 1000).roundToInt()) / 1000f,
                                                                    ),
                                                            ),
                                                        ),
                                                )
                                            state.styleData = newData
                                        },
                                    )
                                    // Lowers the horizontal scale by 0.01 with the same default
                                    // and rounding, so no transform gives 0.99. There is no lower
                                    // bound, so zero and negative scales can be reached.
                                    Buttons.KeypadButton(
                                        tag = "btn_decrease_geometricTransform",
                                        label = "-",
                                        small = true,
                                        onClick = {
                                            val newData = state.styleData.toMutableList()
                                            val currentValue = newData[state.columns]
                                            val newScale =
                                                (currentValue.style.textGeometricTransform?.scaleX ?: 1f) - 0.01f
                                            newData[state.columns] =
                                                currentValue.copy(
                                                    style =
                                                        currentValue.style.merge(
                                                            TextStyle(
                                                                textGeometricTransform =
                                                                    TextGeometricTransform(
                                                                        scaleX = ((newScale * 1000).roundToInt()) / 1000f,
                                                                    ),
                                                            ),
                                                        ),
                                                )
                                            state.styleData = newData
                                        },
                                    )
                                }
                                // This row lines up with the FontFeatures label and its value in
                                // the other two columns.
                                Row(
                                    modifier = Modifier.height(96.dp / 2),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The checkbox is checked when the settings string contains
                                    // tnum anywhere, and unchecked when the settings are null. The
                                    // handler splits the settings on commas, with null giving an
                                    // empty list, then changes the list, drops blank pieces and
                                    // joins the rest with commas. Examples: null plus an add gives
                                    // "tnum", "liga" plus an add gives "liga,tnum", and removing
                                    // from "tnum" gives "". The empty string still replaces the
                                    // old value, because merge falls back to the old value only on
                                    // null.
                                    LabeledCheckboxFromBoolean(
                                        modifier = Modifier.width(200.dp / 2),
                                        tag = "cb_fontfeature_tnum",
                                        label = "tnum",
                                        checked = currentDisplay.style.fontFeatureSettings?.contains("tnum") == true,
                                        onCheckedChange = { tabular ->
                                            val newData = state.styleData.toMutableList()
                                            val currentValue = newData[state.columns]
                                            val fontFeatureTags =
                                                currentValue.style.fontFeatureSettings?.split(',')?.toMutableList()
                                                    ?: mutableListOf()
                                            if (!tabular) {
                                                // Runs when the callback value is false. add does
                                                // not check for an existing entry, so a tnum already
                                                // in the list would appear twice after the join.
                                                fontFeatureTags.add("tnum")
                                            } else {
                                                // Runs when the callback value is true. remove drops
                                                // only the first element exactly equal to "tnum",
                                                // because the split pieces are not trimmed.
                                                fontFeatureTags.remove("tnum")
                                            }
                                            val newFeatures = fontFeatureTags.filter { it.isNotBlank() }.joinToString(",")
                                            newData[state.columns] =
                                                currentValue.copy(
                                                    style =
                                                        currentValue.style.merge(
                                                            TextStyle(fontFeatureSettings = newFeatures),
                                                        ),
                                                )
                                            state.styleData = newData
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
