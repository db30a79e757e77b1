package app.playerdemo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.Miniplayer
import de.meldalio.android.compose.ui.molecules.MiniplayerItems

/**
 * The miniplayer template page (the T_Player_Miniplayer entry): the programme of the maxi player demo
 * (PlayerDemoScreen) in the player page's miniplayer.
 */
interface MiniplayerDemoScreen {

    companion object {

        @Composable
        fun Content() {
            val playerItem = remember {
                mutableStateOf(
                    MiniplayerItems.MiniplayerItem(
                        title = "The Pembrokeshire Murders - Episode 2",
                        metadataItem = Metadata.MetadataItem(
                            batchText = FormattedText.Builder().appendRegular("NOCH ").appendBold("5 STD. ABSPIELBAR").toFormattedString(),
                            metadata = listOf("30 Min.", "S1 E12", "2021", "Drama", "Ab 12"),
                            soundQuality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                            videoQuality = Metadata.Constants.VideoQuality.UHD_HDR,
                            rating = 4.2f
                        )
                    )
                )
            }

            DemoPageFrame(scrollable = false) {
                MiniplayerItems.Miniplayer(item = playerItem, testTag = "miniplayer")
            }
        }
    }
}
