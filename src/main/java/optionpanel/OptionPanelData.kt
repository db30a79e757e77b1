package optionpanel

import ad.b_2
import ad.e_2
import de.meldalio.android.compose.services.optionpanel.OptionPanelTransitionState
import v.Q_2

/**
 * Each instance built without a transitionState gets its own, starting at InActive.
 */
data class OptionPanelData<T>(
    val props: OptionPanelProps<T>,
    val processId: Int,
    val hostMessage: e_2<OptionPanelEvent> = b_2.s1(),
    val transitionState: Q_2<OptionPanelTransitionState> = Q_2(OptionPanelTransitionState.InActive)
)
