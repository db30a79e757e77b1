/*
 * A focus node that is also a component and can focus by id, optionally by absolute path.
 */
package app.navigation.layer

interface FocusNavigator : FocusNode, FocusComponent {
    fun focus(id: String, absolutePath: Boolean = false)
}
