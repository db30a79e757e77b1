/*
 * Supplies the content lambdas for the five player menu entries built in HiddenPlayerComponent,
 * one screen each: load control, live configuration, track selection, live playback speed and
 * error handling policy.
 */
package app.hidden.components

import androidx.compose.runtime.Composable
import app.player.errorpolicy.HiddenViewPlayerTrackSelectionComponent
import app.player.errorpolicy.LiveConfigurationComponent
import app.player.errorpolicy.LivePlaybackSpeed
import app.player.errorpolicy.LoadControlComponent
import app.player.errorpolicy.PlayerErrorPolicyHost
import androidx.compose.foundation.layout.BoxScope

object PlayerMenuComposables {
    /**
     * Both arguments are discarded, so the screens get nothing from the caller's BoxScope or
     * String.
     */
    val playerItem: @Composable (BoxScope, String) -> Unit = { _, _ ->
        LoadControlComponent.render()
    }

    val liveItem: @Composable (BoxScope, String) -> Unit = { _, _ ->
        LiveConfigurationComponent.Content()
    }

    val trackItem: @Composable (BoxScope, String) -> Unit = { _, _ ->
        HiddenViewPlayerTrackSelectionComponent.Content()
    }

    val speedItem: @Composable (BoxScope, String) -> Unit = { _, _ ->
        LivePlaybackSpeed.Content()
    }

    val errorItem: @Composable (BoxScope, String) -> Unit = { _, _ ->
        PlayerErrorPolicyHost()
    }
}
