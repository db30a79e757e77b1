/*
 * A data-class event whose private id, empty by default, shows only in equality and toString.
 */
package optionpanel

data class OptionPanelMessageStart(
    private val id: String = ""
) : OptionPanelEvent
