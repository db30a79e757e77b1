/*
 * Collects focus-init callbacks and runs them by priority until the focus flags report active.
 * Registrations come through registerFocusInit, which returns the matching remover;
 * dispatchFocusInit walks a sorted copy, so removals during a callback don't disturb the loop.
 */
package app.navigation.layer

class FocusInitManager : FocusInitRegistrar {
    private val components = mutableListOf<FocusInitComponent>()

    fun dispatchFocusInit(model: FocusStateFlags) {
        components.sortedWith(PriorityComparator()).forEach { component: FocusInitComponent ->
            if (model.isActive.value)
                // Non-local return that leaves dispatchFocusInit, not just this lambda.
                return
            component.onFocus()
        }
    }

    override fun registerFocusInit(component: FocusInitComponent): () -> Unit {
        components.add(component)
        return {
            components.remove(component)
        }
    }
}
