package de.meldalio.android.compose.ui.molecules.preview

import H0.h_2
import H0.p_2
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.d_2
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
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import settings.toComposeScope
import settings.toGenericComposableFlags
import app.ui.paragraph.TooltipShape
import text.LocalTextStyle
import text.StringText
import theme.Assets07Content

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

    // Logs only when the debug flag is on, a sink is set and the minimum level admits DEBUG.
    if (AppContext.toComposeScope().toGenericComposableFlags().isDebugLogEnabled) {
        val logSink = Logger.logSink
        if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logSink("M_Preview_FocusableText", "ItemRenderer - render", null, null, true)
        }
    }

    Flashing(onClick) {
        Element(
            source = LayerScope.DEFAULT,
            element = text,
            enabled = enabled,
            visible = visible,
            refPoints = refPoints,
            overrides = overrides,
            onFocusEnter = onFocusEnter,
            onFocusExit = onFocusExit,
            onFocusChanged = onFocusChanged,
            flashState = flashState
        ) {

            Column(
                modifier = modifier.applyFocusModifier()
                    .modifyFocus()
                ,
                verticalArrangement = d_2.a.h(),
                horizontalAlignment = W.b_2.a.k(),
            ) {

                // Outline the headline while the element has focus
                val borderModifier = if (focusState.focused.value) {
                    // Border width is 6.dp / 2 = 3.dp; the unfocused branch returns a bare
                    // Modifier, so no border is drawn.
                    Modifier.then(
                        Modifier.border(
                            6.dp / 2,
                            Assets07Content.colors().focusBorder,
                            TooltipShape()
                        )
                    )
                } else {
                    Modifier
                }

                StringText(
                    focusableText.headline,
                    modifier = borderModifier,
                    style = LocalTextStyle.current.merge(Assets07Content.typography().headline))
                // Gap below the headline is 45.dp / 2 = 22.5.dp and is kept even when there is no
                // description.
                Spacer(modifier = B_2.l(Modifier, 45.dp / 2))

                // A null description renders nothing after the spacer; a long one is cut off after
                // three lines.
                focusableText.description?.let { description ->
                    StringText(
                        description,
                        textAlign = h_2.b.f(),
                        lineHeight = 26.sp,
                        overflow = p_2.a.b(),
                        maxLines = 3)
                }
            }
        }
    }
}

/**
 * The default text doubles as the element key and the log tag.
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

    if (AppContext.toComposeScope().toGenericComposableFlags().isDebugLogEnabled) {
        val logSink = Logger.logSink
        if (logSink != null && Logger.minLevel <= Logger.Level.DEBUG) {
            logSink("M_Preview_FocusableText", "render", null, null, true)
        }
    }

    // Reads previewData.value here, so a change of state recomposes this branch; any other state
    // yields only a Spacer built from the height constant.
    when (val currentPreview = previewData.value) {

        is Previews.PreviewState.FocusableText -> {

            // The modifier is combined with the width and height constants, 640.5.dp by 140.dp,
            // before it reaches the renderer.
            renderFocusableTextInternal(
                modifier = B_2.p(
                    modifier,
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

        else -> Spacer(modifier = B_2.l(modifier, Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_HEIGHT))
    }
}

/**
 * 1281.dp / 2 gives 640.5.dp; the half step is kept by dividing the Dp value.
 */
val Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_WIDTH: Dp
    get() = 1281.dp / 2

/**
 * 280.dp / 2 gives 140.dp, shared by the rendered preview and the fallback Spacer.
 */
val Previews.PreviewSingleton.M_PREVIEW_FOCUSABLETEXT_HEIGHT: Dp
    get() = 280.dp / 2
