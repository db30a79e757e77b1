/*
 * An immutable value that pairs an integer width and height with a list of SVGRect dots.
 */
package app.login

data class QrCodeSvgData(
    val width: Int,
    val height: Int,
    val dots: List<SVGRect>
)
