/*
 * Renders a detail page filled with fixed mock data, reached through DetailPagesDemoContent.
 * render first builds the preview, function buttons, tiles and information sections as plain
 * values. Then, inside a non-scrolling DemoPageFrame, it wraps them in remembered MutableState
 * holders and hands them to DetailPage.EMPTY. The plain values are rebuilt on every composition,
 * but remember keeps only the first ones, so later recompositions leave the state holders
 * unchanged. The tag joins demoTag() with the route's location id, so each location gets its own
 * tag.
 */
package demo.detailpages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.indicator.PartnerLogoItem
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.ui.paragraph.toParagraphRow
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.dev.uidesign.templates.detailpages.DetailPages01DemoIntent
import detailpage.DetailPage

/**
 * Screen-Host für Detail Pages-Demo.
 *
 * Rendert die DetailPage-Komposable mit Mock-Daten.
 */
interface DetailPagesScreenHost {
    /**
     * Named companion object, so callers reach render as DetailPagesScreenHost.Screen.render
     * without an instance; it is also the receiver that makes the demoTag extension callable
     * inside render.
     */
    companion object Screen {
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, DetailPages01DemoIntent>) {
            // Resolved on each composition and used only as the desktop URL of the header image
            // below.
            val backgroundImageUrl = StringKeys.backgroundImage.resourceUrl()

            // Four partner logos, each built only from a resource URL looked up by its string key.
            val partnerLogos = listOf(
                PartnerLogoItem(
                    logoUrl = StringKeys.partnerLogo1.resourceUrl()
                ),
                PartnerLogoItem(
                    logoUrl = StringKeys.partnerLogo2.resourceUrl()
                ),
                PartnerLogoItem(
                    logoUrl = StringKeys.partnerLogo3.resourceUrl()
                ),
                PartnerLogoItem(
                    logoUrl = StringKeys.partnerLogo4.resourceUrl()
                )
            )

            // Preview state used as the initial payload; texts holds three metadata strings and
            // rates is given as the float 3.33.
            val preview = Previews.PreviewState.DetailPage(
                partnerLogos = partnerLogos,
                headline = "Genial daneben - das Quiz - Aleksandra Bechtel und Charlotte Karlinder",
                subheadline = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer blandit turpis ac massa facilisis, sed tempus dui efficitur. Mauris non arcu tempus, laoreet quam ac, egestas elit",
                metadata = Metadata.MetadataItem(
                    texts = listOf("8 von 8 Episoden", "Fantasy", "Ab 12"),
                    quality = Metadata.Constants.SoundQuality.DOLBY_DIGITAL,
                    resolution = Metadata.Constants.VideoQuality.UHD,
                    rates = 3.33f
                )
            )

            // Three primary buttons with distinct keys. Headlines are built with the FormattedText
            // builder, which mixes regular and bold runs; for example, pf02 appends regular "bei "
            // and then bold "Videoload". Only pf01 sets an icon and only pf02 sets a subline.
            val primaryFunctions = listOf(
                PrimaryFunction(
                    key = "pf01",
                    caption = "Abspielen bei",
                    headline = FormattedText.Builder().appendBold("Prime Video")
                        .toFormattedString(),
                    iconResName = DrawableIds.playIcon
                ),
                PrimaryFunction(
                    key = "pf02",
                    caption = "Ab 13,99€ kaufen",
                    headline = FormattedText.Builder().appendRegular("bei ")
                        .appendBold("Videoload").toFormattedString(),
                    subline = "Alle Episoden verfügbar"
                ),
                PrimaryFunction(
                    key = "pf03",
                    caption = "In App öffnen",
                    headline = FormattedText.Builder().appendBold("Sky")
                        .toFormattedString()
                )
            )

            // Four secondary buttons, all with info Unknown; only sf01 has a headline, and the
            // other three show just a season icon.
            val secondaryFunctions = listOf(
                SecondaryFunction(
                    key = "sf01",
                    iconResName = DrawableIds.seasonsIcon,
                    headline = "Alle Staffeln",
                    info = FunctionButtonInfo.Unknown
                ),
                SecondaryFunction(
                    key = "sf02",
                    iconResName = DrawableIds.season2Icon,
                    info = FunctionButtonInfo.Unknown
                ),
                SecondaryFunction(
                    key = "sf03",
                    iconResName = DrawableIds.season3Icon,
                    info = FunctionButtonInfo.Unknown
                ),
                SecondaryFunction(
                    key = "sf04",
                    iconResName = DrawableIds.season4Icon,
                    info = FunctionButtonInfo.Unknown
                )
            )

            // Nine portrait tiles with empty headlines whose imageMaskBgUrl repeats the key; only
            // p2 and p4 also set imageDefaultUrl from a resource URL.
            val portraitTiles = listOf(
                Tiles.PortraitTile<String>(
                    key = "p1",
                    headline = "",
                    imageMaskBgUrl = "p1"
                ),
                Tiles.PortraitTile<String>(
                    key = "p2",
                    headline = "",
                    imageMaskBgUrl = "p2",
                    imageDefaultUrl = StringKeys.tile2Image.resourceUrl()
                ),
                Tiles.PortraitTile<String>(
                    key = "p3",
                    headline = "",
                    imageMaskBgUrl = "p3"
                ),
                Tiles.PortraitTile<String>(
                    key = "p4",
                    headline = "",
                    imageMaskBgUrl = "p4",
                    imageDefaultUrl = StringKeys.tile4Image.resourceUrl()
                ),
                Tiles.PortraitTile<String>(
                    key = "p5",
                    headline = "",
                    imageMaskBgUrl = "p5"
                ),
                Tiles.PortraitTile<String>(
                    key = "p6",
                    headline = "",
                    imageMaskBgUrl = "p6"
                ),
                Tiles.PortraitTile<String>(
                    key = "p7",
                    headline = "",
                    imageMaskBgUrl = "p7"
                ),
                Tiles.PortraitTile<String>(
                    key = "p8",
                    headline = "",
                    imageMaskBgUrl = "p8"
                ),
                Tiles.PortraitTile<String>(
                    key = "p9",
                    headline = "",
                    imageMaskBgUrl = "p9"
                )
            )

            // Holds only a title and a headline, and the headline is the long placeholder
            // paragraph.
            val moreInformation = DetailPage.DetailPageMoreInformationItem(
                title = "Mehr Infos",
                headline = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec accumsan eros sit amet felis aliquet, quis rutrum leo accumsan. In hac habitasse platea dictumst. Phasellus tempor nisl lobortis neque varius rutrum. Suspendisse potenti. Fusce finibus faucibus eros, vel tempor mi efficitur ac."
            )

            // Eight label/value rows, each made by calling toParagraphRow on the label with its
            // value.
            val detailInformation = DetailPage.DetailPageDetailInformationItem(
                title = "Details",
                rows = listOf(
                    "Kaufdatum".toParagraphRow("Gekauft am 15.01.18, unbegrenzte Lizenzdauer"),
                    "Sendezeit".toParagraphRow("Mi, 12.02.: 20:15 - 22:00"),
                    "Originaltitel".toParagraphRow("WaPo Bodensee"),
                    "Genre".toParagraphRow("Science Fiction, Fantasy"),
                    "Alterskennzeichnung".toParagraphRow("Ab 12 Jahren (FSK)"),
                    "Sprache".toParagraphRow("Deutsch, Englisch"),
                    "Untertitel".toParagraphRow("Deutsch, Englisch, Spanisch"),
                    "Land".toParagraphRow("USA")
                )
            )

            // The state holders are created inside the frame's content lambda, so remember ties
            // them to that lambda's place in the composition.
            DemoPageFrame(scrollable = false) {
                // remember keeps the first preview, so a preview rebuilt on a later composition is
                // ignored; edits to the mock data show only when this composition is created anew.
                val payload = remember { mutableStateOf(preview) }
                // The header image sets only the desktop URL; no other image variant is passed
                // here.
                val headerImage = remember {
                    mutableStateOf(
                        DetailPage.ImageData(
                            desktopUrl = backgroundImageUrl,
                        )
                    )
                }
                // Empty states
                val jingle = remember { mutableStateOf(Previews.PreviewState.Empty) }
                // Each of the three empty states gets its own holder, so a new value in one leaves
                // the others unchanged.
                val header = remember { mutableStateOf(Previews.PreviewState.Empty) }
                val infoIcons = remember { mutableStateOf(Previews.PreviewState.Empty) }

                // Bundles all function lists, tiles and information sections into one
                // DetailPageData kept in a single state object.
                val data = remember {
                    mutableStateOf(
                        DetailPage.DetailPageData(
                            primaryFunction = primaryFunctions,
                            secondaryFunction = secondaryFunctions,
                            portraitTiles = portraitTiles,
                            moreInformation = moreInformation,
                            detailInformation = detailInformation
                        )
                    )
                }

                // Receives MutableState holders rather than plain values. The tag is demoTag()
                // plus "__" plus the location id; for example, id "7" gives
                // "DetailPages01Demo__7".
                DetailPage.EMPTY(
                    tag = demoTag() + "__" + ctx.location.id,
                    payload = payload,
                    headerImage = headerImage,
                    jingle = jingle,
                    infoIcons = infoIcons,
                    header = header,
                    data = data
                )
            }
        }
    }
}
