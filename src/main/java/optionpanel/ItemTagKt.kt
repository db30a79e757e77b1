/*
 * Gives OptionPanelCheckableItem a constant tag string through its companion object.
 */
package optionpanel

val OptionPanelCheckableItem.Companion.TAG: String get() = "OptionPanelCheckableItem"
