package app.compose.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.easing.Easings
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import de.meldalio.android.compose.animation.AnimatedDirectSwitchDirection
import de.meldalio.util.log.Logger

// Animation-Component, das zwischen Content-States wechselt
// slide from direction + fade in (simple direct switch)

@Composable
fun <T> DirectSwitchContent(
    modifier: Modifier = Modifier,
    targetState: T,
    direction: AnimatedDirectSwitchDirection,
    animationSpec: AnimationSpec<Float> = tween(durationMillis = 300, easing = Easings.outSine),
    offset: Dp = 50.dp / 2,
    content: @Composable (T) -> Unit
) {
    // Debug-Log nur, wenn Logging aktiviert ist und das Level DEBUG erlaubt
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        // The local copy lets the null check and the call use the same value, which a smart cast
        // on the property would not allow.
        val output = Logger.output
        if (output != null && Logger.minLevel <= Logger.Level.DEBUG) {
            output("AnimatedDirectSwitchContent", "render", null, null, true)
        }
    }

    // Animierbarer Float-Wert zwischen 0f und 1f für Slide- bzw. Fade-Animation,
    // wird für jeden neuen targetState neu bei 0f angelegt
    val animatable = remember(targetState) { Animatable(0f) }

    // Starte Animation, wenn sich targetState ändert
    LaunchedEffect(targetState) {
        // A new targetState gets a fresh Animatable at 0f, so a change in mid-animation jumps back
        // to full offset and zero alpha and starts again.
        animatable.animateTo(1f, animationSpec)
    }

    // Berechnung des Slide-Offsets je nach Richtung
// Für FromLeft startet der Content um -offset nach links verschoben und bewegt sich zu 0
// FromTop: Start oben (-offset), Ende 0
// FromRight: Start rechts (positives offset), Ende 0
// FromBottom: Start unten (positives offset), Ende 0
// None: keine Verschiebung

    val slideModifier = when (direction) {
        AnimatedDirectSwitchDirection.FromLeft -> Modifier.graphicsLayer {
            // The layer block reads animatable.value while drawing, so each frame updates only the
            // layer and does not recompose. With offset 25dp and value 0.4, translationX is -25 ×
            // 0.6 = -15dp.
            translationX = (-offset * (1 - animatable.value)).toPx()
        }
        AnimatedDirectSwitchDirection.FromTop -> Modifier.graphicsLayer {
            translationY = (-offset * (1 - animatable.value)).toPx()
        }
        AnimatedDirectSwitchDirection.FromRight -> Modifier.graphicsLayer {
            translationX = (offset * (1 - animatable.value)).toPx()
        }
        AnimatedDirectSwitchDirection.FromBottom -> Modifier.graphicsLayer {
            translationY = (offset * (1 - animatable.value)).toPx()
        }
        else -> Modifier // None oder default keine Slide-Animation

    }

// Fade-Animation: None = keine Fade-Animation, sonst Alpha je nach animatable
    val fadeModifier = when (direction) {
        // With None the value still animates, but neither slide nor fade reads it, so content
        // appears at once.
        AnimatedDirectSwitchDirection.None -> Modifier
        else -> Modifier.graphicsLayer {
            alpha = animatable.value
        }
    }

// Äußere Box:
// - Enthält modifier + slideModifier für vertikale/horizontale Verschiebung
// Innere Box:
// - Wendet fadeModifier an für Transparenz-Animation
    Box(modifier = modifier.then(slideModifier)) {
        Box(modifier = fadeModifier) {
            content(targetState)
        }
    }

}
