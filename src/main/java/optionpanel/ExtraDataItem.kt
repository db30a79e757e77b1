package optionpanel

/**
 * Carries a caller-supplied value of the item's type parameter.
 */
interface ExtraDataItem<T>: OptionPanelItem<T>{
    val extraData: T

    /** The item's value (its extra data), as the grid page reads it. */
    val value: T get() = extraData
}
