/*
 * Bundles what is needed to show one dialog: the composable to render, its props, a process id, a
 * background, a scaling flag, a result subject and a transition state.
 */
package app.dialog

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import de.meldalio.android.compose.services.dialog.DialogBackground
import de.meldalio.android.compose.services.dialog.DialogTransitionState
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * Unless other values are passed, each instance gets its own new PublishSubject and a transition
 * state that starts InActive.
 */
internal data class DialogData<T : DialogModel>(
    val function: @Composable (DialogProps<T>) -> Unit,
    val props: DialogProps<T>,
    val processId: Int,
    val background: DialogBackground,
    val enableScaling: Boolean,
    val hostMessages: Subject<DialogResult> = PublishSubject.create(),
    val transitionState: MutableTransitionState<DialogTransitionState> = MutableTransitionState(
        DialogTransitionState.InActive
    )
)
