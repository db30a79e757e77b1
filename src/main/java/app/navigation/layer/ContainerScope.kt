package app.navigation.layer

import androidx.compose.ui.Modifier

/**
 * The receiver of a Container's content: the container as a focus navigator for its elements.
 */
interface ContainerScope : FocusNavigator {
    /** Places [modifier]'s node as this container's area for the focus navigation. */
    fun containerModifier(modifier: Modifier): Modifier = modifier.applyFocusModifier()

    /** The same, as a modifier in the chain (the tiles' form). */
    fun Modifier.containerFocus(): Modifier = containerModifier(this)

    /** The container's area in the call forms the list rows use. */
    fun Modifier.container(): Modifier = containerModifier(this)

    /** The container's area, the form the CMP demo uses. */
    fun Modifier.fillContainer(): Modifier = containerModifier(this)

    /** The container's area, as the onboarding page's content column names it. */
    fun Modifier.layerContent(): Modifier = containerModifier(this)

    fun focusContainer(modifier: Modifier): Modifier = containerModifier(modifier)

    /** The container's area, in the form the hidden menu's pages call. */
    fun contentModifier(modifier: Modifier): Modifier = containerModifier(modifier)

    /** The same, as a modifier in the chain (the logging page's form). */
    fun Modifier.containerContent(): Modifier = containerModifier(this)

    /** The same, on an item that spans the container (the toggle button demo's form). */
    fun Modifier.containerItem(): Modifier = containerModifier(this)

    /** The container's area, as the help page names it. */
    fun Modifier.layerBounds(): Modifier = containerModifier(this)

    /**
     * Settles the focus over the elements after they changed (as a container does when a child joins it):
     * the layer's pending focus work runs at its end.
     */
    fun refresh() = onFocusLost()

    /** The container's area, as the personal bar's edit-mode tile names it. */
    fun Modifier.focusableItem(): Modifier = containerModifier(this)

    /** The container's area, in the function form the search history grid uses. */
    fun weighted(modifier: Modifier): Modifier = containerModifier(modifier)

    /** The container's area, in the function form the carousel rows use. */
    fun inContainer(modifier: Modifier): Modifier = containerModifier(modifier)

    /** The same, in the form the hidden menu's test functions use. */
    fun withModifier(modifier: Modifier): Modifier = containerModifier(modifier)

    /** The same, as the channel list's rows call it. */
    fun applyLayer(modifier: Modifier): Modifier = containerModifier(modifier)
}

/** Moves the focus to the element or container [targetId] below this one ("fenveLor::tile1" for a nested one). */
fun FocusNavigator.requestFocus(targetId: String) = focus(targetId)

/** [ContainerScope.containerModifier] in the function form the settings pages call. */
fun ContainerScope.applyFocusModifier(modifier: Modifier): Modifier = containerModifier(modifier)

/** [ContainerScope.containerModifier] as a modifier in the chain, in the search page's form (`Modifier.focusContainer()`). */
context(scope: ContainerScope)
fun Modifier.focusContainer(): Modifier = scope.containerModifier(this)
