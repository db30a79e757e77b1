/*
 * Returns one fixed tag string whichever StableDemoScreens value calls it.
 */
package de.meldalio.app.dev.composabletests.basics

fun StableDemo.StableDemoScreens.getTag(): String {
    return "StableDemo"
}
