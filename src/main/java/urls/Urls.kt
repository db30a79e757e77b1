package urls

import java.net.URI

/** The address of [uri] without its query and fragment. */
fun urlOf(uri: URI): String = URI(uri.scheme, uri.authority, uri.path, null, null).toString()
