/*
 * Draws a preview tile with a headline and an optional description inside a focusable navigation
 * element. The public extension first reads the current preview state. For the FocusableText case
 * it calls the private renderer at a fixed size; for any other state it only reserves the same
 * height. The renderer nests a Column inside LayerScope.Element, which sits inside Flashing. Two
 * Dp extension properties supply the shared width and height for both branches.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.configuration.AppContext
import de.meldalio.android.compose.navigation.Element
import de.meldalio.util.log.Logger
import app.flashing.Flashing
import app.navigation.layer.FocusComponent
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import app.ui.paragraph.TooltipShape
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import tv.theme.AppTheme

/**
 * Does the actual drawing for one FocusableText state, forwarding navigation parameters and focus
 * callbacks to the element unchanged apart from combining them.
 */
@Composable
private fun renderFocusableTextInternal(
    modifier: Modifier = Modifier,
    text: String,
    focusableText: Previews.PreviewState.FocusableText,
    enabled: Boolean = false,
    visible: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {

    // The log line is emitted only when the compose flags enable logging, a sink is set, and the
    // minimum level is DEBUG or lower.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val logSink = Logger.logSink
        if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logSink("M_Preview_FocusableText", "ItemRenderer - render", null, null, true)
        }
    }

    Flashing(onClick) {
        // The element id is the text parameter, so two previews sharing the default text share the
        // same id. Each focus enter or exit runs its specific callback first and then
        // onFocusChanged, so onFocusChanged fires on both transitions.
        LayerScope.Element(
            id = text,
            disabled = enabled,
            autofocus = visible,
            refPoints = refPoints,
            overrides = overrides,
            onFocusEnter = { onFocusEnter?.invoke(it); onFocusChanged?.invoke(it) },
            onFocusExit = { onFocusExit?.invoke(it); onFocusChanged?.invoke(it) },
            onClick = onClickFlashing
        ) {

            Column(
                modifier = modifier.applyFocusModifier()
                    .modifyFocus()
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Outline the headline while the element has focus
                val borderModifier = if (visibilityFlag.flag.value) {
                    // Modifier.then with a single border is the same as the border alone: 6.dp / 2
                    // gives a 3 dp stroke in the focus colour, traced along TooltipShape.
                    Modifier.then(
                        Modifier.border(
                            6.dp / 2,
                            AppTheme.colors.focusBorder,
                            TooltipShape()
                        )
                    )
                } else {
                    // This modifier is applied only to the headline, so the Column and the
                    // description never get the outline.
                    Modifier
                }

                // Merging puts the theme headline typography on top of the local style, so any
                // fields it sets replace the inherited ones.
                StringText(
                    focusableText.headline,
                    modifier = borderModifier,
                    style = LocalTextStyle.current.merge(AppTheme.typography.headline))
                // Adds a 22.5 dp gap (45.dp / 2). It stays in place even when there is no
                // description.
                Spacer(modifier = Modifier.requiredHeight(45.dp / 2))

                // A null description leaves the spacer as the last child. Otherwise the text is
                // cut to three lines with an ellipsis at a 26 sp line height.
                focusableText.description?.let { description ->
                    StringText(
                        description,
                        textAlign = TextAlign.Start,
                        style = LocalTextStyle.current.copy(lineHeight = 26.sp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3)
                }
            }
        }
    }
}

/**
 * Public entry point. It recomposes when previewData changes, because it reads previewData.value.
 */
@Composable
fun Previews.showFocusableTextPreview(
    modifier: Modifier = Modifier,
    text: String = "M_Preview_FocusableText",
    previewData: State<Previews.PreviewState>,
    enabled: Boolean = false,
    visible: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    onFocusEnter: ((FocusComponent) -> Unit)? = null,
    onFocusExit: ((FocusComponent) -> Unit)? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onClick: () -> Unit = {}
) {

    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val logSink = Logger.logSink
        if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logSink("M_Preview_FocusableText", "render", null, null, true)
        }
    }

    // Only the FocusableText state draws content. Any other state yields an empty Spacer of the
    // same height, so surrounding layout keeps its position while the state switches.
    when (val currentPreview = previewData.value) {

        is Previews.PreviewState.FocusableText -> {

            // requiredSize forces 640.5 × 140 dp regardless of the incoming constraints.
            renderFocusableTextInternal(
                modifier = modifier.requiredSize(
                    Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_WIDTH,
                    Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_HEIGHT
                ),
                text = text,
                focusableText = currentPreview,
                enabled = enabled,
                visible = visible,
                refPoints = refPoints,
                overrides = overrides,
                onFocusEnter = onFocusEnter,
                onFocusExit = onFocusExit,
                onFocusChanged = onFocusChanged,
                onClick = onClick
            )
        }

        else -> Spacer(modifier = modifier.requiredHeight(Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_HEIGHT))
    }
}

/**
 * 1281.dp / 2 evaluates to 640.5 dp.
 */
val Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_WIDTH: Dp
    get() = 1281.dp / 2

/**
 * 280.dp / 2 evaluates to 140 dp. Both the tile and the placeholder Spacer use this height.
 */
val Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_HEIGHT: Dp
    get() = 280.dp / 2
