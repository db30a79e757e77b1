/*
 * Text-field player parameter whose value derives from an optional Long default.
 */
package app.player.errorpolicy

import app.badge.EditableTextState

data class PlayerParameterLong(
        override val name: String,
        val defaultValue: Long? = null,
        override val textFieldModel: EditableTextState
) : PlayerParameterTextField(name, textFieldModel) {

    /**
     * Null default yields ""; 42 yields "42".
     */
    override val value: String
        get() = this.defaultValue?.toString().orEmpty()
}
