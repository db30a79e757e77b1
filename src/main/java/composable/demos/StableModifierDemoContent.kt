/*
 * Renders a demo screen: two buttons increment two remembered counters, and a series of modifier
 * chains is each passed to logModifier under its own label. The first counter is read by a button
 * label and by the ScrollableSection content, and the second by a semantics lambda, so each click
 * recomposes the parts that read it and rebuilds the modifiers created there. Some inputs (border
 * stroke and shape, gradient) are remembered and keep their instances across recompositions, while
 * others are built anew each time. logModifier, applyFocusModifier, positionModifier and onClick
 * resolve through the containerScope and StableModifierDemo receivers.
 */
package composable.demos

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.lane.ScrollableSection
import app.lane.VerticalGradient
import app.lane.drawGradient as maskGradient
import app.lane.themedPadding as safeScreenPadding
import app.navigation.layer.ContainerScope
import app.ui.button.ButtonComponents
import app.ui.button.PromotionButton
import de.meldalio.android.compose.foundation.withGradient as combinedGradient
import de.meldalio.android.compose.foundation.onScreen as isOnScreen
import tv.theme.AppTheme
import tv.theme.toRect

object StableModifierDemoContent {
    @Composable
    fun renderContainer(containerScope: ContainerScope) {
        with(containerScope) {
            with(StableModifierDemo) {
                Column {
                    // Read in the first button's label and inside the ScrollableSection content,
                    // so each increment recomposes both readers.
                    var counter by remember { mutableStateOf(0) }
                    // Read only inside the semantics block further down, so the second button
                    // changes that lambda's captured value.
                    var counter2 by remember { mutableStateOf(0) }

                    Row {
                        ButtonComponents.PromotionButton(
                            label = "change state 1 (${counter})",
                            onClick = {
                                counter += 1
                            },
                            tag = "btn01",
                        )
                        // Halved values resolve to plain dp sizes, e.g. 24.dp / 2 is 12.dp and
                        // 100.dp / 2 is 50.dp.
                        Spacer(Modifier.width(24.dp / 2))
                        ButtonComponents.PromotionButton(
                            label = "change state 2",
                            onClick = {
                                counter2 += 1
                            },
                            tag = "btn02",
                        )
                    }

                    Spacer(Modifier.height(32.dp / 2))

                    // Written by both the onGloballyPositioned and isOnScreen callbacks, so it
                    // holds whichever value was reported last.
                    var onGloballyPositionedState by remember { mutableStateOf("") }
                    // Read only inside the offset lambda, which runs at placement; at its initial
                    // 0 the lambda yields IntOffset(100, 100).
                    var isOnScreenOffset by remember { mutableStateOf(0) }

                    // Each modifier below is handed to logModifier under its own label.
                    logModifier(Modifier.applyFocusModifier(), "navPosition")
                    logModifier(Modifier.width(1000.dp / 2).height(100.dp / 2).requiredHeight(100.dp / 2).size(100.dp / 2), "size")
                    logModifier(Modifier.fillMaxSize().fillMaxWidth().fillMaxHeight(), "fill")
                    // Remembered, so the same BorderStroke and shape instances reach the border
                    // modifier on every recomposition, unlike the RoundedCornerShape built inline
                    // in the padding chain.
                    val borderStroke = remember { BorderStroke(3.dp, Color.Black) }
                    val borderShape = remember { RoundedCornerShape(3.dp) }
                    logModifier(Modifier.border(borderStroke, borderShape), "border")
                    logModifier(Modifier.padding(start = 100.dp / 2).clip(RoundedCornerShape(3.dp)), "padding")
                    // The lambda offset is in pixels and is evaluated at placement; the second
                    // offset adds 5.dp on x.
                    logModifier(Modifier.offset { IntOffset(100, isOnScreenOffset + 100) }.offset(x = 10.dp / 2), "offset")
                    logModifier(Modifier.onGloballyPositioned { onGloballyPositionedState = it.size.toString() }, "onGloballyPositioned")
                    // Computed again on every composition from AppTheme.dimens and handed to
                    // isOnScreen as the bounds to test against.
                    val screenRect = AppTheme.dimens.toRect()
                    logModifier(Modifier.isOnScreen(screenRect) { onGloballyPositionedState = it.toString() }, "isOnScreen")
                    logModifier(Modifier.safeScreenPadding(), "safeScreenPadding")
                    logModifier(Modifier.testTag("Hello"), "testTag")
                    // Remembered so the maskGradient and combinedGradient modifiers both get this
                    // same instance; it is transparent at both edges and fully white between 0.4
                    // and 0.6.
                    val maskGradient = remember {
                        VerticalGradient(
                            listOf(
                                0.0f to Color.Transparent,
                                0.4f to Color.White,
                                0.6f to Color.White,
                                1.0f to Color.Transparent,
                            )
                        )
                    }
                    logModifier(Modifier.maskGradient(maskGradient), "maskGradient")
                    logModifier(Modifier.combinedGradient(listOf(maskGradient)), "combinedGradient")

                    // The first lambda ignores both of its arguments; the content lambda receives
                    // a scope, used to build positionModifier, and its println shows each time the
                    // content runs again after counter changes.
                    ScrollableSection({ _, _ -> }) {
                        println("state: ${counter}")
                        logModifier(with(it) { Modifier.positionModifier() }, "activePosition")
                    }
                    logModifier(Modifier.verticalScroll(rememberScrollState()), "verticalScroll")
                    logModifier(Modifier.semantics { this.contentDescription = "${counter2}" }, "semantics",)
                    // The function reference resolves to onClick on one of the implicit receivers.
                    logModifier(Modifier.clickable(onClick = ::onClick), "clickable")
                    logModifier(Modifier.graphicsLayer { scaleX = 0.7f }, "graphicsLayer")
                }
            }
        }
    }
}
