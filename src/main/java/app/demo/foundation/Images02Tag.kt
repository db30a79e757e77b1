/*
 * Returns the fixed tag string for the Images02Content companion.
 */
package app.demo.foundation

fun Images02Screen.Images02Content.TAG() = "Images02Demo"
