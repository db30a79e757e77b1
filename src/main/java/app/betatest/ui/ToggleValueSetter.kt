/*
 * Checkbox change callback that writes into the MutableState shared with the consent dialog.
 */
package app.betatest.ui

import androidx.compose.runtime.MutableState

internal class ToggleValueSetter(
	private val value: MutableState<Boolean>
) : (Boolean) -> Unit {

	override fun invoke(value: Boolean) {
		updateValue(value)
	}

	private fun updateValue(
		value: Boolean
	) {
		this.value.value = !value
	}

}
