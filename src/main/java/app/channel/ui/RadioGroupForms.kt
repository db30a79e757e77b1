package app.channel.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The sound quality page's call form: [tag] is the group's id, the row at [initialSelectedIndex] is
 * checked and [selectItemAt] gets the chosen row. [pagerExtraPadding] has no slot in the group.
 */
@Composable
fun RadioGroup(
    modifier: Modifier = Modifier,
    tag: String,
    items: List<RadioOptionItem>,
    initialSelectedIndex: Int,
    selectItemAt: (Int, RadioOptionItem) -> Unit,
    pagerExtraPadding: Boolean,
) = RadioGroup(modifier = modifier, id = tag, options = items, selectedIndex = initialSelectedIndex, onSelected = selectItemAt)
