/*
 * An Int setting edited through a text field; value renders the default as text, or is empty when
 * it is null.
 */
package app.player.errorpolicy

import app.badge.EditableTextState

data class PlayerParameterInt(
    override val name: String,
    private val defaultValue: Int?,
    override val textFieldModel: EditableTextState
) : PlayerParameterTextField(name, textFieldModel) {

    override val value: String
        get() = this.defaultValue?.toString() ?: ""
}
