package app.hidden.components

import androidx.compose.runtime.Composable
import app.player.errorpolicy.HiddenViewPlayerTrackSelectionComponent
import app.player.errorpolicy.LiveConfigurationComponent
import app.player.errorpolicy.LivePlaybackSpeed
import app.player.errorpolicy.LoadControlComponent
import app.player.errorpolicy.PlayerErrorPolicyHost
import androidx.compose.foundation.layout.BoxScope as a_2

/**
 * Each entry has the onSelectionContent lambda type and ignores both arguments, so it always
 * renders the same panel whatever element or string it is handed.
 */
object PlayerMenuComposables {
    val playerItem: @Composable (a_2, String) -> Unit = { _, _ ->
        LoadControlComponent.render()
    }

    val liveItem: @Composable (a_2, String) -> Unit = { _, _ ->
        LiveConfigurationComponent.Content()
    }

    val trackItem: @Composable (a_2, String) -> Unit = { _, _ ->
        HiddenViewPlayerTrackSelectionComponent.Content()
    }

    val speedItem: @Composable (a_2, String) -> Unit = { _, _ ->
        LivePlaybackSpeed.Content()
    }

    val errorItem: @Composable (a_2, String) -> Unit = { _, _ ->
        PlayerErrorPolicyHost()
    }
}
