/*
 * Holds preview content for the miniplayer. One composable lambda builds a sample miniplayer item
 * with full metadata and draws it. The other draws an empty spacer that joins the focus scope of
 * its ScopedFocusComponent receiver.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.layer.ScopedFocusComponent

object MetadataPreviews {

    val miniplayerPreview: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The item is remembered, so it is built once per composition. It is kept in
                // mutable state and handed over as that state holder, not as a plain value.
                val item = remember {
                    mutableStateOf(
                        MiniplayerItems.MiniplayerItem(
                            channelNumber = "12",
                            channelName = "Das Erste",
                            programTitle = "Series name - episode name",
                            metadataItem = Metadata.MetadataItem(
                                metadata = listOf("58 Min.", "2014", "S1 E2", "Thriller", "Ab 16"),
                                soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                                videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                                rating = 3.7f
                            )
                        )
                    )
                }
                MiniplayerItems.Companion.MiniplayerItem(
                    tag = "m_miniplayer_preview",
                    miniplayerItem = item
                )
        }
    }

    /**
     * The receiver type means this lambda can run only inside a ScopedFocusComponent, which
     * supplies focusScope and focusElement.
     */
    val elementLambda: @Composable ScopedFocusComponent.() -> Unit = {
        Spacer(
            Modifier.focusScope().focusElement()
        )
    }

}
