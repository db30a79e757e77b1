/*
 * Pairs an injected character, default space, with a text model whose maxLength is
 * DrawableIds.textField.
 */
package app.inputdemo

import app.badge.EditableTextState
import app.navigation.DrawableIds

class CharacterInputState(
  var injectedCharacter: Char = ' ',
  val textFieldModel: EditableTextState = EditableTextState().apply {
    maxLength = DrawableIds.textField
  }
)
