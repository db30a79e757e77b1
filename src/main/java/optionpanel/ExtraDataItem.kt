package optionpanel

/**
 * Carries a caller-supplied value of the item's type parameter.
 */
interface ExtraDataItem<T>: OptionPanelItem<T>{
    val extraData: T
}
