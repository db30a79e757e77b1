package optionpanel

/**
 * Equality compares both id and item, not the id alone.
 */
data class OptionPanelMessageOK<T>(val id: String, val item: OptionPanelItem<T>) : TextMessage {
    override val text: String get() = id

    /** The chosen item, as the grid page reads it. */
    val option: OptionPanelItem<T> get() = item
}
