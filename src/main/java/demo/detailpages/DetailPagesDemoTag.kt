/*
 * Fixed tag "DetailPages01Demo", which render puts in front of the page's location id.
 */
package demo.detailpages

fun DetailPagesScreenHost.Screen.demoTag() = "DetailPages01Demo"
