package app.dialog

data class DismissMessage(val id: String = "") : DialogResult
