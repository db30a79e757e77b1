/*
 * The base panel item, adding a nullable flag that marks the item hidden.
 */
package optionpanel

interface VisibilityItem<T> : OptionPanelBaseItem {
    val isHidden: Boolean?
}
