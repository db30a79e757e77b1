package app.badge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * The selection field in the languages page's form: [uniqueID] is its id, the option at
 * [indexState] is chosen, [onSave] gets the choice. The dialog marks and saves a choice as it is
 * made, so [showCheckIcon] and [showSaveButton] have no slot.
 */
@Composable
fun GeneralSelectionDialog(
    modifier: Modifier = Modifier,
    uniqueID: String,
    options: List<GeneralSelectionButtonOption>,
    indexState: State<Int>,
    title: String?,
    showCheckIcon: Boolean = false,
    showSaveButton: Boolean,
    onSave: (Int, GeneralSelectionButtonOption) -> Unit,
) = GeneralSelectionDialog(modifier, uniqueID, options, indexState, title, onSelect = onSave)
