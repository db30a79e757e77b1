package optionpanel

/**
 * title and hasAutoFocus are mutable; amount and selectionText are read-only.
 */
interface OptionPanelItem<T>: VisibilityItem<T> {
    var title: String
    var hasAutoFocus: Boolean?
    val amount: Int?
    val selectionText: String?

    /** The title, as the option panel tests name the shown text. */
    var text: String
        get() = title
        set(value) { title = value }
}
