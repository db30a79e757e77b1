package de.meldalio.android.compose.foundation

import androidx.compose.ui.Modifier
import primitives.Gradient
import primitives.shaderGradients

/** The [gradients] as the element's background layers (the lane performance demo's image gradients: the same layers as its shader gradients). */
fun Modifier.imageGradients(gradients: List<Gradient>): Modifier = shaderGradients(gradients)
