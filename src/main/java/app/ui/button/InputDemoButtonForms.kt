package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// The icon button in the forms the input demos (app.inputdemo) call, on StyleCatalog.ButtonIcon:
// [tag] its focus id, [icon] its drawable; [highlighted] / [emphasized] have no slot in the button
// and are held only.

/** `ButtonIcon.iconButton(tag, icon, highlighted, onClick)` (the search input field demo). */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ButtonIcon.iconButton(modifier: Modifier = Modifier, tag: String, icon: Int, highlighted: Boolean = false, onClick: () -> Unit = {}) =
    StyleCatalog.ButtonIcon(modifier = modifier, tag = tag, icon = icon, onClick = onClick)
