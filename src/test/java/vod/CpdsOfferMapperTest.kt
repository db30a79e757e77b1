package vod

import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CpdsOfferMapperTest {
    @Test
    fun offersFromTheServiceBecomeUnboughtPurchaseOptions() {
        val answer = """{"offers":[
            {"price":4.99,"currency":"XXQ","quality":"HD","purchase":{"href":"https://shop.local/buy/1"},"promoName":"Aktion"},
            {"price":2.99,"quality":"SD"}]}"""
        val options = Json { ignoreUnknownKeys = true }.decodeFromString(ProductSuggestionsV2.serializer(), answer).toVideoOffers()
        // The offer without a purchase link is dropped; an unknown currency falls back to euro.
        val option = options.single()
        assertEquals(Metadata.Constants.VideoQuality.HD, option.quality)
        assertEquals("EUR", option.currency.currencyCode)
        assertEquals("https://shop.local/buy/1", option.purchaseLink)
        assertFalse(option.alreadyBought)
    }
}
