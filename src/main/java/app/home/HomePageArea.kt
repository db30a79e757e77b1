package app.home

/** The home page's navigation containers under the page's root. */
internal enum class HomePageArea {
    Catalog,
}

/** The navigation id of a home page area below the root: the page's tag and the area's name (the lanes template's id). */
internal fun navigationTag(area: HomePageArea): String = "${DefaultConfigHolder.TAG}__${area.name}"
