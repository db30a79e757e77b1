package app.navigation.layer

/**
 * The receiver of a Container's content: the container as a focus navigator for its elements.
 */
interface ContainerScope : FocusNavigator

/** Moves the focus to the element or container [targetId] below this one ("fenveLor::tile1" for a nested one). */
fun FocusNavigator.requestFocus(targetId: String) = focus(targetId)
