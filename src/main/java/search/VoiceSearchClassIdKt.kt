/*
 * Maps the voice search screen to the search page class identifier, which Show uses.
 */
package search

import de.meldalio.annotation.identifier.GlobalClassIDs

fun VoiceSearchScreen.Content.classID(): GlobalClassIDs = GlobalClassIDs.SearchPage
