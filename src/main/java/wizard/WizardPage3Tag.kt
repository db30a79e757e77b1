/*
 * Supplies the fixed tag used as Page 3's container-id prefix.
 */
package wizard

val WizardPage3Screen.Companion.TAG : String
    get() = "WizardPage3"
