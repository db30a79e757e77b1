/*
 * A data-class event holding one id, empty when none is given.
 */
package optionpanel

data class OptionPanelMessageAbort(
    val id: String = ""
) : OptionPanelEvent
