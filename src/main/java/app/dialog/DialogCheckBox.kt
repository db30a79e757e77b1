/*
 * Dialog check box data: a label, a callback taking a Boolean, and an id defaulting to "checkbox".
 */
package app.dialog

data class DialogCheckBox(
    val id: String = "checkbox",
    val text: String,
    val onCheckedChanged: (Boolean) -> Unit
)
