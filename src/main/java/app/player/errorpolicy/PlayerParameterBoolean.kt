/*
 * A Boolean player setting: value is its default as text, and the current choice lives in a
 * Compose MutableState.
 */
package app.player.errorpolicy

import androidx.compose.runtime.MutableState

data class PlayerParameterBoolean(
    override val name: String,
    private val defaultValue: Boolean?,
    val state: MutableState<Boolean?>,
) : PlayerParameter(name) {

    override val value: String
        get() = this.defaultValue?.toString() ?: ""
}
