package app.overlay

import app.dialog.DialogModel
import app.list.ListViewItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * An overlay that contains a list from which one item can be chosen
 *
 * @param itemList The items to display
 * @param selectedItem Index of the item which should be focused initially, or null
 * @param prefixText Text shown before the list
 * @param postfixText Text shown after the list
 * @param visibleItems Number of rows shown at once
 * @param itemHeight Height of a single row
 * @param focusedItemSize Height of the focused row, or null to use `itemHeight`
 * @param listWidth Width of the list
 * @param focusRenderer Optional renderer for the focus indicator
 * @param itemRenderer Renders one item; `handleSelect` chooses the item
 */
class SingleChoiceWheelModel<T>(
    val itemList: List<T>,
    val selectedItem: Int? = null,
    val prefixText: String? = null,
    val postfixText: String? = null,
    val visibleItems : Int,
    val itemHeight : Dp,val focusedItemSize: Dp?=null,val listWidth : Dp,val focusRenderer: (@Composable ((Modifier) -> Unit))? = null,
    val itemRenderer : @Composable ((modifier : Modifier,item : ListViewItem<T>?,bgRes : String?,handleSelect : () -> Unit) -> Unit),
) : DialogModel {
    /**
     * Every instance reports the same id, whatever T is.
     */
    override val classId: GlobalClassIDs = singleChoiceClassId()
    /**
     * This empty companion exists so that the class id can be declared as an extension on it.
     */
    companion object
}
