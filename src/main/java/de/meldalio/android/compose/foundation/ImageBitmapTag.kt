/*
 * Adds a TAG property to BitmapSupport.Decoder that always returns one fixed string.
 */
package de.meldalio.android.compose.foundation

public val BitmapSupport.Decoder.TAG: String
    get() = "ImageBitmapGPU"
