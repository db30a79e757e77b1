package app.dialog

data class ConfirmMessage(val id: String = "") : DialogResult
