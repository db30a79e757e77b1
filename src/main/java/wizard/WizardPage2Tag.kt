/*
 * Supplies the fixed tag used as Page 2's container-id prefix.
 */
package wizard

val WizardPage2Screen.Companion.TAG : String
    get() = "WizardPage2"
