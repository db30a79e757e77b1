/*
 * Concrete app main activity that inherits all its behavior from MainActivity unchanged.
 */
package de.meldalio.garbelor.androidtv

import de.meldalio.garbelor.androidtv.activities.MainActivity

class ApplicationMainActivity : MainActivity()
