package app.tvinput

/** The TV-provider demo's log tag and container name. */
internal fun tag(screens: TvProviderDemo.Screens2): String = "TvProviderDemo"
