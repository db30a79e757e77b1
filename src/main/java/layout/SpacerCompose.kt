package layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A spacer, as the block input demo 02 calls it. */
@Composable
fun SpacerCompose(modifier: Modifier) = Spacer(modifier)
