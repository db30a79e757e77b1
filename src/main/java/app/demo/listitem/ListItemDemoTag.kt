/*
 * Supplies the fixed tag prefix that Content joins with the route location id.
 */
package app.demo.listitem

val ListItemDemoScreens.ListItemDemoScreen.TAG: String
    get() = "ListItem02Demo"
