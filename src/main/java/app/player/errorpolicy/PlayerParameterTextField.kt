/*
 * Player parameter that also carries editable text state alongside its name.
 */
package app.player.errorpolicy

import app.badge.EditableTextState

open class PlayerParameterTextField(
        override val name: String,
        open val textFieldModel: EditableTextState,
) : PlayerParameter(name)
