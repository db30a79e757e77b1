package net.zennezo

import java.net.URI
import java.net.URLEncoder

fun URI.appendPath(pathToAppend: String): URI {
    val pathElements = this.path.trim('/').split("/")
    val pathToAppendElements = pathToAppend.trim('/').split("/")
    val newPath = (pathElements + pathToAppendElements).filter { it.isNotEmpty() }.joinToString("/", prefix = "/")
    return withComponents(path = newPath)
}

fun URI.withQueryParams(params: List<Pair<String, String>>?): URI {
    if (params == null) return this

    val paramsBuilder = StringBuilder()
    params.forEach { (key, value) ->
        if (key.isNotEmpty()) {
            if (paramsBuilder.isNotEmpty()) paramsBuilder.append("&")
            paramsBuilder.append(URLEncoder.encode(key, Charsets.UTF_8.name()))
            paramsBuilder.append("=")
            paramsBuilder.append(URLEncoder.encode(value, Charsets.UTF_8.name()))
        }
    }
    // If the URI already has a query, build new query with original query and new params
    val query = if (this.rawQuery?.isNotEmpty() == true)
        "?" + this.rawQuery + "&" + paramsBuilder else "?$paramsBuilder"
    val fragment = if (this.rawFragment?.isNotEmpty() == true) "#" + this.rawFragment else ""
    // Get the complete base uri without params or fragment and build the new uri
    return URI(withComponents(query = "", fragment = "").toString()
        .trimEnd('?', '#') + query.replace("+", "%20") + fragment)
}

fun URI.withComponents(
    scheme: String? = null,
    userInfo: String? = null,
    host: String? = null,
    port: Int? = null,
    path: String? = null,
    query: String? = null,
    fragment: String? = null): URI =
        URI(
            scheme ?: this.scheme,
            userInfo ?: this.userInfo,
            host ?: this.host,
            port ?: this.port,
            path ?: this.path,
            query ?: this.query,
            fragment ?: this.fragment)

/**
 * Returns the uri as string with an empty query and the trailing '?' removed.
 */
fun URI.stripQuery() = withComponents(query = "").toString().trimEnd('?')
