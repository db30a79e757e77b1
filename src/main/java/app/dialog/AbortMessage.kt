/*
 * Dialog result that signals an abort; the back-key handler sends it with id "key".
 */
package app.dialog

data class AbortMessage(val id: String = "") : DialogResult {
    override fun toString(): String = "DialogMessageAbort(id=$id)"
}
