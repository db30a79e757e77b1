package app.dialog

import ad.b_2
import ad.e_2
import androidx.compose.runtime.Composable
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogTransitionState
import v.Q_2

/**
 * Each instance without an explicit value gets its own transitionState, starting InActive. copy()
 * keeps sharing the same object.
 */
internal data class DialogData<T : DialogModel>(
    val function: @Composable (DialogProps<T>) -> Unit,
    val props: DialogProps<T>,
    val processId: Int,
    val background: DialogBackground,
    val enableScaling: Boolean,
    val hostMessage: e_2<Theme> = b_2.s1(),
    val transitionState: Q_2<DialogTransitionState> = Q_2(
        DialogTransitionState.InActive
    )
)
