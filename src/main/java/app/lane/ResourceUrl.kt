package app.lane

/** The appassets URL of the asset [name], which RestClientAssets serves from the app's assets. */
fun resourceUrl(name: String): String = "https://appassets.androidplatform.net/Images/$name"
