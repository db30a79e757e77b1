/*
 * Supplies the fixed string that content() passes as pageTag.
 */
package app.belvilia.otherdtapps

val BelviLiaOtherDtAppsPage.Companion.TAG: String
    get() = "BelviLiaOtherDTAppsPage"
