/*
 * Gives OptionPanelService's companion the tag it passes to logOnEvents.
 */
package optionpanel

val OptionPanelService.Companion.TAG get() = "OptionPanelService"
