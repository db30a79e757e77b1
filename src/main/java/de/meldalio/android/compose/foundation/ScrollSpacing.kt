package de.meldalio.android.compose.foundation

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Keeps [spacing] below a scrolled section. */
fun Modifier.scrollSpacing(spacing: Dp): Modifier = padding(bottom = spacing)
