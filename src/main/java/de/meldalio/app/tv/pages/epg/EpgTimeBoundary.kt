/*
 * Names the lower and upper EPG time limits with codes 1 and 2.
 */
package de.meldalio.app.tv.pages.epg

enum class EpgTimeBoundary(val value: Int) {
    Lower(1),
    Upper(2)
}
