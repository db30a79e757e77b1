package app.lane

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import app.main.content.FeatureFlags

/**
 * Without touch mode, the receiver is returned unchanged and nothing becomes clickable.
 */
fun Modifier.clickableTouch(enableTouchMode: Boolean, onClick: () -> Unit = {}): Modifier {
    return if (enableTouchMode) {
        then(
            Modifier.composed {
                // The remembered source survives recomposition. A null indication shows no press
                // feedback.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick,
                )
            }
        )
    } else {
        this
    }
}

/**
 * Unlike clickableTouch, this keeps the default indication and passes enabled, label and role.
 * Without touch mode, it adds nothing.
 */
fun Modifier.clickableTv(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    enableTouchMode: Boolean,
    onClick: () -> Unit
): Modifier {
    return if (enableTouchMode) {
        then(
            Modifier.clickable(
                enabled,
                onClickLabel,
                role,
                onClick = onClick
            )
        )
    } else {
        this
    }
}

/**
 * A tile's click: in touch mode a tap runs [onClick] (while [enabled]) with [indication] as its
 * press feedback; without touch mode, as [clickableTv], it adds nothing (OK reaches the element).
 */
fun Modifier.tileClickable(enabled: Boolean = true, indication: Indication?, onClick: () -> Unit): Modifier =
    if (FeatureFlags.enableTouchMode) {
        then(Modifier.clickable(interactionSource = null, indication = indication, enabled = enabled, onClick = onClick))
    } else {
        this
    }

/** A tile's touch click in the audio tile's form: no click while [disabled]; [feedback] is the press feedback ([tileClickable]). */
fun Modifier.clickableTouch(disabled: Boolean, feedback: Indication?, onClick: () -> Unit): Modifier =
    tileClickable(enabled = !disabled, indication = feedback, onClick = onClick)
