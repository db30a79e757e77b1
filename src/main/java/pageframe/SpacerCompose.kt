package pageframe

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A spacer, as the lane update demo calls it. */
@Composable
fun SpacerCompose(modifier: Modifier) = Spacer(modifier)
