/*
 * Gives OptionPanelActionItemExtra's companion a constant log tag, used by its toString.
 */
package optionpanel

val OptionPanelActionItemExtra.Companion.TAG get() = "OptionPanelActionItemExtra"
