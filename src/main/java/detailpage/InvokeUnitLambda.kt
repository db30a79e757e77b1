/*
 * Function object that calls reset on whichever FocusNavigator it is given. It keeps no state of
 * its own.
 */
package detailpage

import app.navigation.layer.FocusNavigator

object InvokeUnitLambda : (FocusNavigator) -> Unit {
    fun reset(it: FocusNavigator) {
        it.reset()
    }

    override fun invoke(navigator: FocusNavigator) {
        reset(navigator)
    }
}
