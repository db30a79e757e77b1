/*
 * Gives OptionPanelListItem a fixed tag string, which its toString output begins with.
 */
package optionpanel

val OptionPanelListItem.Companion.TAG: String
    get() = "OptionPanelListItem"
