/*
 * Marks option panel items as actions, adding no members to OptionPanelItem.
 */
package optionpanel

interface ActionItem<T> : OptionPanelItem<T>
