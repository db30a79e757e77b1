package app.lane

import androidx.compose.ui.Modifier

/**
 * Marks a text's layout node as styled text (the EPG page's date). The style itself comes with the
 * text's TextStyle, so on this host the modifier adds nothing.
 */
fun Modifier.textStyled(): Modifier = this
