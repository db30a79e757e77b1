/*
 * Gives OptionPanelActionItem's companion a constant string to use as a log tag.
 */
package optionpanel

val OptionPanelActionItem.Companion.TAG get() = "OptionPanelActionItem"
