/*
 * Output image formats, each paired with the string value it carries.
 */
package de.meldalio.android.compose.foundation

enum class OutImageFormat(val value: String) {
    Original(""),
    Jpeg("jpeg"),
    WebP("webp"),
    WebP2("webp2")
}
