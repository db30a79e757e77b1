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
    // The catalog grid demo's preview image and its tiles' badges (system, label, tile), a guess.
    val previewImage: Int get() = R.drawable.demo_image
    // The TVImage 01 demo's sample image.
    val demoImage: Int get() = R.drawable.demo_image
    val systemBadge: Int get() = R.drawable.batch_icon
    val labelBadge: Int get() = R.drawable.label_icon
    val tileBadge: Int get() = R.drawable.tile_badge
    // The catalog grid demo 02's preview channel logo and background, and its tiles' channel logo, a guess.
    val previewChannelLogo: Int get() = R.drawable.ic_brand_logo
    val previewBackground: Int get() = R.drawable.background
    val tileChannelLogo: Int get() = R.drawable.ic_brand_logo
    val tileValue: Int get() = R.drawable.ic_arrow_right
    val tileDetail: Int get() = R.drawable.icon_details
    // The Fenvelor demo page's image tile: its described image.
    val TILE04_RESOURCE: Int get() = R.drawable.tileIcon
    // The list test 03 page's backdrop: the pages' themed background.
    val background: Int get() = R.drawable.background
    // The asset demos' sample logos (channel left/right, full height) and partner logo icons, a guess.
    val firstAsset: Int get() = R.drawable.partnerLogo
    val secondAsset: Int get() = R.drawable.partnerLogoAlt
    val thirdAsset: Int get() = R.drawable.brandLogo
    val fourthAsset: Int get() = R.drawable.ic_brand_logo
    val fifthAsset: Int get() = R.drawable.sampleIconLong
    val sixthAsset: Int get() = R.drawable.sampleIconMedium
    val seventhAsset: Int get() = R.drawable.sampleIconShort
    val eighthAsset: Int get() = R.drawable.sampleIcon
    val firstImage: Int get() = firstAsset
    val secondImage: Int get() = secondAsset
    val thirdImage: Int get() = thirdAsset
    val fourthImage: Int get() = fourthAsset
    val fifthImage: Int get() = fifthAsset
    val sixthImage: Int get() = sixthAsset
    val seventhImage: Int get() = seventhAsset
    val eighthImage: Int get() = eighthAsset
    val firstIcon: Int get() = R.drawable.firstSampleIcon
    val secondIcon: Int get() = R.drawable.secondIcon
    val thirdIcon: Int get() = R.drawable.thirdIcon
    val fourthIcon: Int get() = R.drawable.fourthIcon
    val fifthIcon: Int get() = R.drawable.fifthIcon
    // The program info demo's channel logos, a guess.
    val firstHeaderImage: Int get() = R.drawable.partnerLogo
    val secondHeaderImage: Int get() = R.drawable.partnerLogoAlt
    val thirdHeaderImage: Int get() = R.drawable.brandLogo
    // The detail page demo's backdrop, partner logos and tile images, a guess.
    val backgroundImage: Int get() = R.drawable.background
    val partnerLogo1: Int get() = R.drawable.partnerLogo
    val partnerLogo2: Int get() = R.drawable.partnerLogoAlt
    val partnerLogo3: Int get() = R.drawable.brandLogo
    val partnerLogo4: Int get() = R.drawable.ic_brand_logo
    val tile2Image: Int get() = R.drawable.demo_image
    val tile4Image: Int get() = R.drawable.demo_image
    // The stage demos' channel logo and artworks, a guess.
    val stageLogo: Int get() = R.drawable.ic_brand_logo
    val firstStageArtwork: Int get() = R.drawable.demo_image
    val secondStageArtwork: Int get() = R.drawable.background
    val thirdStageArtwork: Int get() = R.drawable.gradient_image
    // The typography demo's reference design images, one a text style: the sample image stands for each (no file holds them).
    val typography_b1_1: Int get() = R.drawable.demo_image
    val typography_b1_2: Int get() = R.drawable.demo_image
    val typography_b1_3: Int get() = R.drawable.demo_image
    val typography_b1_4: Int get() = R.drawable.demo_image
    val typography_b2_1: Int get() = R.drawable.demo_image
    val typography_b2_2: Int get() = R.drawable.demo_image
    val typography_b2_3: Int get() = R.drawable.demo_image
    val typography_b2_4: Int get() = R.drawable.demo_image
    val typography_b2_5: Int get() = R.drawable.demo_image
    val typography_h1: Int get() = R.drawable.demo_image
    val typography_h1_2: Int get() = R.drawable.demo_image
    val typography_h2: Int get() = R.drawable.demo_image
    val typography_h3: Int get() = R.drawable.demo_image
    val typography_h4: Int get() = R.drawable.demo_image
    val typography_h5: Int get() = R.drawable.demo_image
    val typography_h5_2: Int get() = R.drawable.demo_image
    val typography_l1: Int get() = R.drawable.demo_image
    val typography_l1_2: Int get() = R.drawable.demo_image
    val typography_l2: Int get() = R.drawable.demo_image
    val typography_l3: Int get() = R.drawable.demo_image
}
