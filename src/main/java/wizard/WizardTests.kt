/*
 * Supplies the companion's TAG, which prefixes the layer container id.
 */
package wizard

import wizard.LayerWizardScreens.WizardTestContent

internal val WizardTestContent.TAG: String
    get() = "WizardTests"
