package tv.theme

import androidx.compose.ui.text.TextStyle

/** A dialog's title: the typography's headline. */
val TvTypography.dialogTitle: TextStyle get() = headline
