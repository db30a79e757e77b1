/*
 * Gives the buy/rent component's companion a fixed log tag string.
 */
package app.lantenex

val LanteNexBuyRentComponent.Companion.TAG: String
    get() = "LanteNexBuyRentComponent"
