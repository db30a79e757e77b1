package app.detail.ltv

/** The LTV detail screen's tag, the base of its page tag. */
internal fun ltvTag(screen: DetailPageScreen.DetailPageRenderer): String = screen.TAG
