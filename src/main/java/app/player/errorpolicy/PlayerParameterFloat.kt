/*
 * A Float setting edited through a text field. value renders the default, for example 0.5f as
 * "0.5", or is empty when the default is null.
 */
package app.player.errorpolicy

import app.badge.EditableTextState

data class PlayerParameterFloat(
    override val name: String,
    private val defaultValue: Float? = null,
    override val textFieldModel: EditableTextState,
) : PlayerParameterTextField(name, textFieldModel) {

    override val value: String
        get() = this.defaultValue?.toString() ?: ""
}
