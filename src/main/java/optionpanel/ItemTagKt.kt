package optionpanel

/**
 * It differs from the CheckableItem2 tag, so output tells the two apart.
 */
val CustomValues.Companion.TAG: String get() = "OptionPanelCheckableItem"
