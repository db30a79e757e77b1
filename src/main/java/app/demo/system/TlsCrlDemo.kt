/*
 * Supplies the fixed tag string used for the CRL screen's container id and for its log output.
 */
package app.demo.system

val TlsClrDemo.Companion.tag: String
  inline get() = "TlsClrDemo"
