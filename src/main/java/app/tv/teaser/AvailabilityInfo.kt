package app.tv.teaser

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * What a VOD asset's metadata shows about its availability: a countdown or price [text], or only
 * the availability [icon] ([iconOnly], e.g. an owned asset), with an optional extra icon and text.
 */
data class AvailabilityInfo(
    val text: String? = null,
    val extraText: String? = null,
    val icon: Int? = null,
    val iconOnly: Boolean = false,
    val extraIcon: Int? = null,
)

/** A partner price in euros, formatted for the context's locale (e.g. "3,99 €"). */
fun formatPrice(price: Float, context: Context): String =
    NumberFormat.getCurrencyInstance(context.resources.configuration.locales[0]).apply {
        currency = Currency.getInstance("EUR")
    }.format(price)
