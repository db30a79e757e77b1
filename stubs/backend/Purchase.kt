package backend

/*
 * Stand-in for the VOD service's purchases: a title's offers are the "offers" of its entry in vod.json (each a kind,
 * PPC to rent or DST to buy, a quality, a price in euros, an original price where it is reduced, a rent's hours). The
 * product answer gets a purchase button for each kind the title offers, labelled with its lowest price; the button's
 * link answers that kind's offers (the product suggestions, each offer with its purchase link) with the link of their
 * terms; an offer's link prepares (PUT) and starts (GET) its transaction, which links its claim. Nothing is bought:
 * the claim, the purchase itself, answers 402 unpaid, always.
 */

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** One offer of a title: [kind] PPC (rent, for [hours]) or DST (buy), in [quality] for [price] euros. */
class Offer(val kind: String, val quality: String, val price: Double, val originalPrice: Double?, val hours: Int?) {
    val id get() = "$kind-$quality"
    val verb get() = if (kind == "PPC") "Rent" else "Buy"
    val rights get() = if (kind == "PPC") "${hours ?: 48} hours from the first playback" else "Unlimited"
}

object Offers {
    private val transactions = AtomicInteger()

    /** The offers of the movie or series [id] in vod.json. */
    fun of(id: String): List<Offer> {
        val vod = Json.parseToJsonElement(File(Backend.dataDir, "vod.json").readText()).jsonObject
        val title = listOf("movies", "series").flatMap { vod[it]?.jsonArray.orEmpty() }.map { it.jsonObject }
            .firstOrNull { it["id"]?.jsonPrimitive?.content == id } ?: return emptyList()
        return title["offers"]?.jsonArray.orEmpty().map { it.jsonObject }.map { offer ->
            fun text(key: String) = offer[key]?.jsonPrimitive?.content.orEmpty()
            Offer(text("type"), text("quality"), offer["price"]!!.jsonPrimitive.double, offer["originalPrice"]?.jsonPrimitive?.doubleOrNull,
                offer["hours"]?.jsonPrimitive?.intOrNull)
        }
    }

    /** The purchase buttons of [id]: one for each kind it offers, labelled with the kind's lowest price. */
    fun buttons(id: String): List<JsonObject> = of(id).groupBy { it.kind }.map { (kind, offers) ->
        buildJsonObject {
            put("rel", "purchase"); put("href", "${Backend.base}/vod/purchase/$id?kind=$kind")
            put("buttonText", "${offers.first().verb} from ${euros(offers.minOf { it.price })}")
        }
    }

    fun euros(price: Double) = "%.2f €".format(price)

    fun transactionId(id: String, offer: Offer) = "$id-${offer.id}-${transactions.incrementAndGet()}"
}

fun Routes.purchase() {
    // the purchase button's link: the offers of its kind, each with its purchase link, and the link of their terms
    get("/vod/purchase/{id}") { call ->
        val id = call.param("id")!!
        val kind = call.param("kind")
        val offers = Offers.of(id).filter { kind == null || it.kind == kind }.ifEmpty { return@get Reply.status(404) }
        Reply.json(buildJsonObject {
            put("\$type", "productsuggestionsV2")
            putJsonArray("offers") {
                offers.forEach { offer ->
                    add(buildJsonObject {
                        put("productType", offer.kind); put("quality", offer.quality); put("currency", "EUR"); put("price", offer.price)
                        offer.originalPrice?.let { put("originalPrice", it) }
                        put("purchase", link("${Backend.base}/vod/purchase/$id/${offer.id}"))
                    })
                }
            }
            putJsonObject("legalInformation") { put("linkText", "Terms of use"); put("href", "${Backend.base}/vod/purchase/$id/terms?kind=${kind.orEmpty()}") }
        }.toString())
    }
    // the terms of the offers of a kind, as the wizard's first page shows them
    any("/vod/purchase/{id}/terms") { call ->
        val id = call.param("id")!!
        val offers = Offers.of(id).filter { call.param("kind").isNullOrEmpty() || it.kind == call.param("kind") }
        Reply.json(buildJsonObject {
            put("\$type", "legalInformation")
            putJsonObject("termsOfUse") {
                put("linkText", "Terms of use"); put("headline", Data.asset(id)?.title ?: id)
                put("body", offers.joinToString("\n") { "[b]${it.verb} in ${it.quality}[/b]: ${Offers.euros(it.price)}, ${it.rights}." })
            }
        }.toString())
    }
    // an offer's link: PUT prepares its purchase, GET starts its transaction (its title, price, terms and claim link)
    put("/vod/purchase/{id}/{offer}") { call ->
        Offers.of(call.param("id")!!).firstOrNull { it.id == call.param("offer") } ?: return@put Reply.status(404)
        Reply.json("{}")
    }
    get("/vod/purchase/{id}/{offer}") { call ->
        val id = call.param("id")!!
        val offer = Offers.of(id).firstOrNull { it.id == call.param("offer") } ?: return@get Reply.status(404)
        Reply.json(buildJsonObject {
            put("\$type", "purchase-transaction")
            put("productVersion", 1); put("productNumber", "$id-${offer.id}"); put("transactionId", Offers.transactionId(id, offer))
            put("claim", link("${Backend.base}/vod/purchase/$id/${offer.id}/claim"))
            putJsonArray("paymentMethods") {}
            putJsonObject("context") {
                put("usageRightsText", offer.rights); put("termsConditionsText", "Payment by invoice")
            }
            put("title", "${offer.verb} ${Data.asset(id)?.title ?: id} (${offer.quality})"); put("price", offer.price); put("tokenScope", "purchase")
        }.toString())
    }
    // the purchase itself, the billing step: nothing is bought here
    any("/vod/purchase/{id}/{offer}/claim") { Reply.status(402, "unpaid") }
}
