/*
 * Gives OptionPanelRootPage a fixed tag string through its companion object.
 */
package optionpanel

val OptionPanelRootPage.Companion.TAG: String
    get() = "OptionPanelRootPage"
