/*
 * Gives the screen companion a fixed tag used to build its container id.
 */
package de.meldalio.app.dev.android.obfuscation

fun ObfuscationDemo.ObfuscationDemoScreen.tag(): String =
  "ObfuscationDemo"
