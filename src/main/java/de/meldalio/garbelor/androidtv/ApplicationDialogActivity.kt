/*
 * Concrete app activity that takes all its behavior from PinDialogActivity unchanged.
 */
package de.meldalio.garbelor.androidtv

import de.meldalio.garbelor.androidtv.activities.PinDialogActivity

class ApplicationDialogActivity : PinDialogActivity()
