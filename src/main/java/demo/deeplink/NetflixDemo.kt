/*
 * Supplies the fixed container tag name for the Netflix demo page.
 */
package demo.deeplink

val NetflixDemoNav.NetflixDemoContent.tag: String get() = "NetflixDemo"
