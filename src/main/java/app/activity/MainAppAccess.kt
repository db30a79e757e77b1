/*
 * Casts an activity's application to MainApplication, so any other application type throws
 * ClassCastException.
 */
package app.activity

import de.meldalio.garbelor.androidtv.MainApplication
import de.meldalio.garbelor.androidtv.activities.AppBaseActivity

val AppBaseActivity.mainApp: MainApplication
    get() = application as MainApplication
