/*
 * Describes one autofillable field: its autofill types, its on-screen bounds and the callback that
 * receives filled text.
 */
package autofill

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.geometry.Rect

class AutofillNode() {
    /**
     * Must be set before equals or hashCode is called, or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var autofillTypes: List<AutofillType>
    var bounds: Rect? = null
    var onFill: ((String) -> Unit)? = null

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AutofillNode) {
            return false
        }
        if (autofillTypes != other.autofillTypes)
            return false
        if (bounds != other.bounds)
            return false
        // Lambdas are normally compared by identity, so nodes with equal types and bounds but
        // different callback instances are unequal.
        if (onFill != other.onFill)
            return false
        return true
    }

    /**
     * Combines the same three fields as equals using the usual 31 multiplier, with null counted as
     * 0.
     */
    override fun hashCode(): Int {
        var result = autofillTypes.hashCode()
        result = 31 * result + (bounds?.hashCode() ?: 0)
        result = 31 * result + (onFill?.hashCode() ?: 0)
        return result
    }

}
