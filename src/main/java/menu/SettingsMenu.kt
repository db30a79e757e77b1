package menu

import app.navigation.layer.FocusRegistry
import optionpanel.CheckableItem
import optionpanel.CheckableItem2
import optionpanel.ItemGroup
import optionpanel.OptionPanel
import optionpanel.OptionPanelActionItem
import optionpanel.OptionPanelItem
import optionpanel.OptionPanelListItem
import optionpanel.OptionPanelMessageOK
import optionpanel.OptionPanelModel
import optionpanel.OptionPanelRootPage
import optionpanel.VisibilityItem
import optionpanel.optionPanelLayer
import optionpanel.updateCheckedState

/*
 * The live player page's settings menu under the names its model uses: the option panel's classes, as the VOD
 * player's options use them (the model imports their classes under these names). An entry's data is its title; a checkable entry's buttonTag is the value it hands back.
 */
typealias MenuItem = OptionPanelItem<String>
typealias ItemSelectedEvent = OptionPanelMessageOK<*>

fun <T> MenuModel(detail: OptionPanelRootPage<T>) = OptionPanelModel(detail)
fun <T> CheckableMenuItem(id: String, data: String, isChecked: Boolean, groupId: String?, buttonTag: T) =
    CheckableItem2(id = id, title = data, isChecked = isChecked, groupId = groupId, data = buttonTag)
val CheckableItem2<*>.buttonTag get() = data
fun <T> SubMenuItem(id: String, data: String, nestedData: List<OptionPanelItem<T>>) = OptionPanelListItem(id = id, title = data, items = nestedData)
fun ActionMenuItem(id: String, data: String) = OptionPanelActionItem<String>(id = id, title = data)
/** The root page; [titleClose] stands under its title, where the VOD player's options put their selection text. */
fun <T> RootMenuItem(id: String, data: String, titleClose: String, nestedTiles: List<VisibilityItem<T>>) =
    OptionPanelRootPage(id = id, title = data, text = titleClose, items = nestedTiles)

fun FocusRegistry.menuService() = optionPanelLayer()
fun <T> OptionPanel.showMenu(model: OptionPanelModel<T>) = show(model)
fun updateSelection(root: ItemGroup<*>, item: CheckableItem<*>) = updateCheckedState(root, item)
