/*
 * Renders the current dialog, if there is one, inside a page lifecycle with a fade-and-scale
 * transition. showDialog passes the holder's content to renderPage. On first composition,
 * renderPage sets the transition target to Active and, when it leaves composition, reports
 * "dispose" to the host. It also sends the back key to the host as an abort, then draws the
 * dialog's composable over a tinted, tap-absorbing backdrop.
 */
package app.dialog

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import app.codeid.withTitle
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogTransitionState
import de.meldalio.annotation.identifier.GlobalClassIDs
import valraren.ValraRenScreen
import tv.theme.AppTheme
import androidx.compose.animation.core.FastOutSlowInEasing

@Composable
internal fun showDialog(controlData: DialogStateHolder) {
    // When content is null nothing is composed, so no dialog, effect or key handler exists.
    controlData.content?.let { it.renderPage() }
}

@Composable
private fun DialogData<DialogModel>.renderPage() {
    // The page lifecycle gets a class id built from the model's class id title.
    ValraRenScreen.DEFAULT.PageLifecycle(
        classId = GlobalClassIDs.DialogItem.withTitle(props.model.classId.title)
    ) {
        // Start the enter transition; tell the host when the dialog leaves the composition.
        DisposableEffect(Unit) {
            // Keyed on Unit, this runs once per entry into composition; changing the target starts
            // the animation toward alpha 1 and scale 1.
            transitionState.targetState = DialogTransitionState.Active
            onDispose {
                // Runs when this page leaves composition, so the host gets one "dispose" message
                // per entry.
                hostMessages.onNext(DialogMessageKindI("dispose"))
            }
        }
        showTransitionContent(transitionState, background, enableScaling) {
            // The back key goes to the host as AbortMessage("key"), and the handler returns true
            // for it.
            LayerScope.Key(
                filter = KeyFilter(KeyCodeConfig.BACK_KEY),
                onKey = {
                    hostMessages.onNext(AbortMessage("key"))
                    true
                }
            )
            // The dialog's own composable receives its props and is drawn inside the scaled inner
            // box.
            function.invoke(props)
        }
    }
}

@Composable
private fun showTransitionContent(
    transitionState: MutableTransitionState<DialogTransitionState>,
    background: DialogBackground,
    scalingEnabled: Boolean,
    content: @Composable (BoxScope.() -> Unit)
) {
    // Both animated values follow this single transition with the same 300 ms tween, so fade and
    // scale start and end together.
    val transition = updateTransition(transitionState, label = "updateTransition")
    // Fades the whole dialog, backdrop included; if the target returns to InActive, it fades back
    // to 0.
    val animatedAlpha by transition.animateFloat(
        transitionSpec = { TweenSpec<Float>(durationMillis = 300, easing = FastOutSlowInEasing) },
        label = "animatedAlpha"
    ) { state ->
        when (state) {
            DialogTransitionState.InActive -> 0.0f
            DialogTransitionState.Active -> 1.0f
        }
    }
    val animatedScale by transition.animateFloat(
        transitionSpec = { TweenSpec<Float>(durationMillis = 300, easing = FastOutSlowInEasing) },
        label = "animatedScale"
    ) { state ->
        when (state) {
            // Scale runs from 0.8 to 1; for example, at an eased progress of 0.5 the scale is 0.8
            // + 0.2 × 0.5 = 0.9.
            DialogTransitionState.InActive -> 0.8f
            DialogTransitionState.Active -> 1.0f
        }
    }
    // Because this when is an expression, it must cover every DialogBackground, so any new
    // background needs a branch here.
    val backgroundColor = when (background) {
        DialogBackground.Transparent -> Color.Transparent
        DialogBackground.PureBlack35 -> AppTheme.colors.pureBlack35
        DialogBackground.PureBlack60 -> AppTheme.colors.pureBlack60
        DialogBackground.PureBlack95 -> AppTheme.colors.pureBlack95
    }
    Box(
        modifier = Modifier
            .graphicsLayer { alpha = animatedAlpha }
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The no-op clickable with no indication absorbs taps over the whole area without showing
        // feedback. Scaling applies only to this inner box, so the backdrop tint is never scaled.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = null, indication = null) {}
                .graphicsLayer {
                    // With scaling disabled, the content stays at full size and only fades.
                    scaleX = if (scalingEnabled) animatedScale else 1f
                    scaleY = if (scalingEnabled) animatedScale else 1f
                },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
