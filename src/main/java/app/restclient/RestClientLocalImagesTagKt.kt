/*
 * Supplies the constant tag RestClientLocalImages uses in its Enter and Leave log lines.
 */
package app.restclient

fun RestClientLocalImages.Companion.toTag(): String = "RestClientLocalImages"
