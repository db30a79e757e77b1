/*
 * Gives CheckableItem2 a constant tag string through an extension on its companion.
 */
package optionpanel

val CheckableItem2.Companion.TAG: String get() = "OptionPanelCheckableItemExtra"
