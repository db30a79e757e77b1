/*
 * Supplies the fixed prefix that Benchmark01.showContent joins with the route location id.
 */
package de.meldalio.app.dev.navigationtest

val Benchmark01.Companion.TAG: String
	get() = "Benchmark01"
