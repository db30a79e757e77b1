/*
 * Holds a video quality together with the listing and station it applies to.
 */
package app.compose

import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station

data class RecordableQualitiesData(val quality: Metadata.Constants.VideoQuality, val listing: Listing, val station: Station)
