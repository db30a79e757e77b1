package app.overlay

import androidx.compose.runtime.Composable
import app.dialog.DialogProps

/** The centered dialog (title, message, icon, close label, buttons): the overlay dialog on the default screen. */
@Composable
fun CenteredDialog(props: DialogProps<OverlayDialogModel2>) = OverlayDialog(Screen.DEFAULT, props)

/** The info dialog (title, icon, close label, long message): the informative overlay on the default screen. */
@Composable
fun InfoDialog(props: DialogProps<OverlayModel>) = InformativeOverlay(Screen.DEFAULT, props)
