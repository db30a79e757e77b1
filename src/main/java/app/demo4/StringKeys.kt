package app.demo4

/**
 * The sample logos and images of the demo pages (drawable ids), under the names the pages use.
 * Which drawable stands for each is a guess: the partner and brand logos the app ships.
 */
object StringKeys {
    val detailPageLogo: Int get() = R.drawable.partnerLogo
    val detailPageSecondLogo: Int get() = R.drawable.partnerLogoAlt
    val sharedPreviewLogo: Int get() = R.drawable.ic_brand_logo
    val miniPreviewLogo: Int get() = R.drawable.partnerLogoAlt
    val firstSampleImage: Int get() = R.drawable.partnerLogo
    val secondSampleImage: Int get() = R.drawable.partnerLogoAlt
    // The Functional demo page's glyphs: its tiles' icon, right-side value (an arrow) and detail view.
    val tileIcon: Int get() = R.drawable.tileIcon
    val tileValue: Int get() = R.drawable.ic_arrow_right
    val tileDetail: Int get() = R.drawable.icon_details
    // The Fenvelor demo page's image tile: its described image.
    val TILE04_RESOURCE: Int get() = R.drawable.tileIcon
}
