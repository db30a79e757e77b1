/*
 * A plain separator item; two separators with equal id and isHidden are equal.
 */
package optionpanel

data class OptionPanelSeparatorItem<T>(override val id: String = "", override val isHidden: Boolean? = null) :
    PlainItem<T>
