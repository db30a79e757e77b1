package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A plain text line of a lane page: the app's StringText. */
@Composable
fun LaneText(text: String) = TextComposables.StringText(text)

/** Fades the content by [gradient] (the gradient drawn over it, as the wheel list fades its ends). */
fun Modifier.alphaMask(gradient: GradientDefinition): Modifier = drawGradient(gradient)
