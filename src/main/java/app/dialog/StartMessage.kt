package app.dialog

data class StartMessage(val id: String  = "") : DialogResult {
    /**
     * Log text reads DialogMessageStart, not the class name StartMessage.
     */
    override fun toString(): String = "DialogMessageStart(id=$id)"
}
