/*
 * Maps integer ids to autofill nodes. fill passes a value to the node's callback and returns null
 * when the id or the callback is absent.
 */
package autofill

class AutofillTree() {
    internal val children = mutableMapOf<Int, AutofillNode>()
    fun fill(id: Int, value: String): Unit? = children[id]?.onFill?.invoke(value)
}
