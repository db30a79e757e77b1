/*
 * Supplies the constant tag RestClientAssets uses in its Enter and Leave log lines.
 */
package app.restclient

fun RestClientAssets.Companion.toTag(): String = "RestClientAssets"
