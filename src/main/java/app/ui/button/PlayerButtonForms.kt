package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** A player button in the demo's call form: [icon] and [label] are its icon and focused label; [highlighted] focuses it first. */
@Composable
fun StyleCatalog.PlayerButton(id: String, icon: Int, label: String, highlighted: Boolean = false) =
    PlayerButton(id = id, iconRes = icon, text = label, selected = highlighted)

/** The height of a player button in [style]: the button with its label above. */
fun playerButtonHeight(style: StyleCatalog): Dp = StyleCatalog.DefaultHolder.playerButtonHeight()
