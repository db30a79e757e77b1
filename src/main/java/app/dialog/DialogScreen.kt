package app.dialog

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import app.codeid.CodeIdUtils
import app.lane.clickableBase
import app.navigation.layer.KeyFilter
import app.navigation.layer.KeyboardFilters
import app.settings2.LocalDefaultConfigHolder
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogTransitionState
import de.meldalio.annotation.identifier.GlobalClassIDs
import valraren.ValraRenScreen
import tv.theme.AppTheme
import v.C_2

@Composable
fun showDialog(controlData: DialogStateHolder) {
    // Nothing is drawn while content is null; when it is cleared, the page leaves the composition
    // and the dispose message is sent.
    controlData.content?.let { it.renderPage() }
}

@Composable
private fun DialogData<DialogModel>.renderPage() {
    ValraRenScreen.DEFAULT.show(
        classId = CodeIdUtils.withTitle(GlobalClassIDs.DialogItem, props.model.classId.getTitle())
    ) {
        // Start the enter transition; tell the host when the dialog leaves the composition.
        DisposableEffect(Unit) {
            // Set after the first composition, so the transition animates from the state's current
            // value to Active rather than appearing already at rest.
            transitionState.targetState = DialogTransitionState.Active
            onDispose {
                hostMessages.q(DialogMessageKindI("dispose"))
            }
        }
        // Returning true marks BACK as handled once the abort with id "key" is queued.
        showTransitionContent(transitionState, background, scalingEnabled) {
            KeyboardFilters.Key(
                filter = KeyFilter(KeyCodeConfig.BACK_KEY),
                callback = {
                    hostMessages.q(AbortMessage("key"))
                    true
                }
            )
            classId.invoke(props)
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
    // One transition drives both alpha and scale, so fade and zoom share the same 300 ms timing
    // and easing.
    val transition = updateTransition(transitionState, label = "updateTransition")
    val animatedAlpha by transition.animateFloat(
        transitionSpec = { TweenSpec<Float>(durationMillis = 300, easing = C_2.e()) },
        label = "animatedAlpha"
    ) { state ->
        when (state) {
            DialogTransitionState.InActive -> 0.0f
            DialogTransitionState.Active -> 1.0f
        }
    }
    val animatedScale by transition.animateFloat(
        transitionSpec = { TweenSpec<Float>(durationMillis = 300, easing = C_2.e()) },
        label = "animatedScale"
    ) { state ->
        when (state) {
            // While entering, the dialog grows from 80% to full size as it fades in.
            DialogTransitionState.InActive -> 0.8f
            DialogTransitionState.Active -> 1.0f
        }
    }
    val backgroundColor = when (background) {
        DialogBackground.Transparent -> Color.j
        DialogBackground.PureBlack35 -> AppTheme.colors.pureBlack35
        DialogBackground.PureBlack60 -> AppTheme.colors.pureBlack60
        DialogBackground.PureBlack95 -> AppTheme.colors.pureBlack95
    }
    // Alpha sits on the outer layer, so backdrop and content fade together.
    Box(
        modifier = Modifier
            .graphicsLayer { alpha = animatedAlpha }
            .background(backgroundColor),
        contentAlignment = Alignment.o
    ) {
        Box(
            modifier = Modifier
                .f()
                .clickableBase(LocalDefaultConfigHolder.current.clickConfig)
                .graphicsLayer {
                    // With scaling off, only the fade runs and the content stays at full size.
                    scaleX = if (scalingEnabled) animatedScale else 1f
                    scaleY = if (scalingEnabled) animatedScale else 1f
                },
            contentAlignment = Alignment.o
        ) {
            content()
        }
    }
}
