/*
 * An item with a mutable checked flag; updateCheckedState treats entries sharing a groupId as one
 * set in which only one stays checked.
 */
package optionpanel

interface CheckableItem<T> : OptionPanelItem<T> {
    val groupId: String?
    var isChecked: Boolean
}
