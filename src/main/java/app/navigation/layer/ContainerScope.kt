package app.navigation.layer

/**
 * The receiver of a Container's content: the container as a focus navigator for its elements.
 */
interface ContainerScope : FocusNavigator
