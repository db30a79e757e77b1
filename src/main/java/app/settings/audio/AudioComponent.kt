/*
 * Shows the audio settings page: a container tagged with TAG that stacks the audio quality section
 * above the audio description section.
 */
package app.settings.audio

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

interface AudioComponent {

	companion object {

		@Composable
		operator fun invoke() {
			LayerScope.Container(
				tag = TAG
			) {
				AudioQualityComponent()
				AudiodescriptionComponent()
			}
		}
	}
}
