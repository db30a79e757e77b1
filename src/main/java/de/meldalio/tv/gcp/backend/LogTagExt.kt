/*
 * Supplies the fixed tag that the GCP service client passes to logging.
 */
package de.meldalio.tv.gcp.backend

fun ServiceClientGcp.Companion.logTag(): String = "ServiceClientGcp"
