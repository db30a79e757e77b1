/*
 * A Float callback that writes a thresholded value into a shared progress state.
 */
package detailpage

import androidx.compose.runtime.MutableState

class ProgressThresholdSetter(
    private val progress: MutableState<Float>
) : (Float) -> Unit {
    // Progress up to 0.4 counts as none
    private fun setProgress(it: Float) {
        // An input of 0.4 stores 0, while 0.41 stays 0.41.
        progress.value = if (it > 0.4f) it else 0f
    }

    override fun invoke(it: Float) {
        setProgress(it)
    }
}
