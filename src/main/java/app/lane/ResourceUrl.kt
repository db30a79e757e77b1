package app.lane

/** The appassets URL of the asset [name], which RestClientAssets serves from the app's assets. */
fun resourceUrl(name: String): String = "https://appassets.androidplatform.net/Images/$name"

/** The URL of the drawable [id]: TVImage loads `res://<id>` from the app's resources. */
fun resourceUrl(id: Int): String = "res://$id"
