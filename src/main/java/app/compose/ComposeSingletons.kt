/*
 * Holds composable lambdas that each render one overlay dialog or message for Screen.DEFAULT from
 * the DialogProps they receive. Because each is a val in an object, every access hands out the
 * same lambda instance.
 */
package app.compose

import androidx.compose.runtime.Composable
import app.dialog.DialogProps
import app.overlay.AddRecordingDialog
import app.overlay.OverlayDialog
import app.overlay.OverlayDialogModel2
import app.overlay.OverlayRecordingConfirmationModel
import app.overlay.RecordingSettingsDialog
import app.overlay.RecordingSettingsModel
import app.overlay.Screen
import app.overlay.showRecordingConfirmation

/**
 * Singleton instances that hold composable functions converted to functional interface types.
 */
object ComposeSingletons {

    /**
     * Renders the add-recording dialog, while pageItemPreview and pageItemFocused render the
     * recording-settings dialog for the same props type.
     */
    val pageItemContent: (
        @Composable
        (DialogProps<RecordingSettingsModel>) -> Unit
        ) = { props ->
        Screen.DEFAULT.AddRecordingDialog(props)
    }

    val dialogContent: (
        @Composable
        (DialogProps<OverlayDialogModel2>) -> Unit
        ) = { props ->
        OverlayDialog(screen = Screen.DEFAULT, props = props)
    }

    /**
     * Shows the recording confirmation message for Screen.DEFAULT with the given props.
     */
    val messageContent: (
        @Composable
        (DialogProps<OverlayRecordingConfirmationModel>) -> Unit
        ) = { props ->
        Screen.DEFAULT.showRecordingConfirmation(props)
    }

    val pageItemPreview: (
        @Composable
        (DialogProps<RecordingSettingsModel>) -> Unit
        ) = { props ->
        Screen.DEFAULT.RecordingSettingsDialog(props)
    }

    /**
     * Draws exactly what dialogContent draws for the same props.
     */
    val dialogPreview: (
        @Composable
        (DialogProps<OverlayDialogModel2>) -> Unit
        ) = { props ->
        OverlayDialog(screen = Screen.DEFAULT, props = props)
    }

    /**
     * Identical in output to pageItemPreview.
     */
    val pageItemFocused: (
        @Composable
        (DialogProps<RecordingSettingsModel>) -> Unit
        ) = { props ->
        Screen.DEFAULT.RecordingSettingsDialog(props)
    }
}
