package app.layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** An empty space of [modifier]'s size. */
@Composable
fun SpacerCompose(modifier: Modifier) = Spacer(modifier)
