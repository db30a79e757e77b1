/*
 * A function object that returns a new MutableState set to true on every call.
 */
package detailpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TrueFlowProvider : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
