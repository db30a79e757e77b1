package app.lane

import androidx.compose.runtime.Composable

/** The receiver shown as the app's plain text line, in the form the list-test hint calls it. */
@Composable
fun String.TString() = TextComposables.StringText(this)
