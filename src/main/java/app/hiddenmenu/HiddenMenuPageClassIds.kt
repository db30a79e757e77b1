/*
 * Extension that gives the hidden menu page holder its global class identifier.
 */
package app.hiddenmenu

import de.meldalio.annotation.identifier.GlobalClassIDs

fun HiddenMenuPageScreen.HiddenMenuPageHolder.classID(): GlobalClassIDs = GlobalClassIDs.HiddenMenuPage
