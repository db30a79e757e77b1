/*
 * Bundles panel props and a process id with an event subject and an animation transition state.
 */
package optionpanel

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import de.meldalio.android.compose.services.optionpanel.OptionPanelTransitionState
import androidx.compose.animation.core.MutableTransitionState

/**
 * Defaults give each instance a new PublishSubject and a transition state that starts at InActive.
 */
data class OptionPanelData<T>(
    val props: OptionPanelProps<T>,
    val processId: Int,
    val hostMessage: Subject<OptionPanelEvent> = PublishSubject.create(),
    val transitionState: MutableTransitionState<OptionPanelTransitionState> = MutableTransitionState(OptionPanelTransitionState.InActive)
)
