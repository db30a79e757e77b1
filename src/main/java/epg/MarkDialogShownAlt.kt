/*
 * Behaves like MarkDialogShown: ignores the component, sets visible to true and pushes true to
 * gridVisible.
 */
package epg

import androidx.compose.runtime.MutableState
import app.navigation.layer.FocusComponent

class MarkDialogShownAlt(
    private val visible: MutableState<Boolean>,
    private val model: EpgPageModel,
) : Function1<FocusComponent, Unit> {
    override fun invoke(it: FocusComponent) {
        visible.value = true
        model.gridVisible.onNext(true)
    }
}
