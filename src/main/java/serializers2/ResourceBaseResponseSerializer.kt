/*
 * Converts ResourceBaseResponse subtypes to and from JSON. serialize picks the generated
 * serializer of the value's runtime class and throws SerializationException for any class it does
 * not list. deserialize reads the whole JSON object, maps its "$type" field to a ResponseType, and
 * decodes the same object with the class that constant selects. Several constants share one class,
 * and a fixed group yields EmptyResponse. No step here catches errors, so every failure reaches
 * the caller.
 */
package serializers2

import app.commerce.LegalInformationResponse
import de.meldalio.tv.vod.model.ResponseType
import de.meldalio.tv.vod.model.NetgateAuthorizationResponse
import de.meldalio.tv.vod.model.AuthorizationRequirementResponse
import de.meldalio.tv.vod.model.RedirectResponse
import de.meldalio.tv.vod.model.tvhs.ArticlePageResponse
import de.meldalio.tv.vod.model.tvhs.BroadcastDetailsResponse
import de.meldalio.tv.vod.model.tvhs.FallbackLaneResponse
import de.meldalio.tv.vod.model.tvhs.MenuResponse
import de.meldalio.tv.vod.model.tvhs.PersonDetailsResponse
import de.meldalio.tv.vod.model.tvhs.SearchGridResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.ThemeChannelOverviewResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridLaneResponse
import de.meldalio.tv.vod.model.tvhs.UnstructuredGridResponse
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import de.meldalio.tv.vod.model.tvhs.VodProductInformationResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import serializers.asJsonInput
import tvhs.model.AuthenticationRequirementResponse
import tvhs.model.AvailableTilesResponse
import tvhs.model.BroadcastFunctionsResponse
import tvhs.model.ChannelAppMapResponse
import tvhs.model.ContinueWatchingLaneResponse
import tvhs.model.ExternalSearchGroupResponse
import tvhs.model.FirstTimeUsageDateResponse
import tvhs.model.FirstTimeUsageFlowResponse
import tvhs.model.FTUPageResponse
import tvhs.model.InstantUsagePartnerResponse
import tvhs.model.MyMoviesInfoResponse
import tvhs.model.PersonLaneResponse
import tvhs.model.FenveLorResponse
import tvhs.model.PersonalizationOptionSubscriptionResponse
import tvhs.model.SubAssetLaneResponse
import tvhs.model.TextLaneResponse
import tvhs.model.ThemeChannelOverviewLaneResponse
import tvhs.model.ThemeChannelSubscriptionResponse
import tvhs.model.WatchlistIdsResponse
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

/**
 * Writing works through any Encoder; reading goes through asJsonInput, because the "$type" value
 * must be read from the object before a target class can be chosen.
 */
object ResourceBaseResponseSerializer : KSerializer<ResourceBaseResponse> {
    /**
     * Only names the serializer and declares a STRING kind; the written shape comes from the
     * subtype serializer that serialize picks.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "IResourceBaseResponse",
        PrimitiveKind.STRING
    )

    /**
     * Adds no type field of its own, so the "$type" key that deserialize needs must come from the
     * response class's own properties. Branches are tested top to bottom: if one listed class
     * extends another, the first match decides which serializer writes it.
     */
    override fun serialize(encoder: Encoder, value: ResourceBaseResponse) {
        // A ResourceBaseResponse subtype without a branch reaches the else and throws
        // SerializationException; the message uses the simple class name, which is null for an
        // anonymous object and then gives "Unsupported response: null".
        when (value) {
            is ArticlePageResponse -> encoder.encodeSerializableValue(
                ArticlePageResponse.serializer(),
                value
            )
            is AuthenticationRequirementResponse -> encoder.encodeSerializableValue(
                AuthenticationRequirementResponse.serializer(),
                value
            )
            is AuthorizationRequirementResponse -> encoder.encodeSerializableValue(
                AuthorizationRequirementResponse.serializer(),
                value
            )
            is AvailableTilesResponse -> encoder.encodeSerializableValue(
                AvailableTilesResponse.serializer(),
                value
            )
            is BroadcastDetailsResponse -> encoder.encodeSerializableValue(
                BroadcastDetailsResponse.serializer(),
                value
            )
            is BroadcastFunctionsResponse -> encoder.encodeSerializableValue(
                BroadcastFunctionsResponse.serializer(),
                value
            )
            is ChannelAppMapResponse -> encoder.encodeSerializableValue(
                ChannelAppMapResponse.serializer(),
                value
            )
            is ContinueWatchingLaneResponse -> encoder.encodeSerializableValue(
                ContinueWatchingLaneResponse.serializer(),
                value
            )
            is ExternalSearchGroupResponse -> encoder.encodeSerializableValue(
                ExternalSearchGroupResponse.serializer(),
                value
            )
            is FallbackLaneResponse -> encoder.encodeSerializableValue(
                FallbackLaneResponse.serializer(),
                value
            )
            is FTUPageResponse -> encoder.encodeSerializableValue(
                FTUPageResponse.serializer(),
                value
            )
            is FirstTimeUsageDateResponse -> encoder.encodeSerializableValue(
                FirstTimeUsageDateResponse.serializer(),
                value
            )
            is FirstTimeUsageFlowResponse -> encoder.encodeSerializableValue(
                FirstTimeUsageFlowResponse.serializer(),
                value
            )
            is InstantUsagePartnerResponse -> encoder.encodeSerializableValue(
                InstantUsagePartnerResponse.serializer(),
                value
            )
            is LegalInformationResponse -> encoder.encodeSerializableValue(
                LegalInformationResponse.serializer(),
                value
            )
            is MenuResponse -> encoder.encodeSerializableValue(
                MenuResponse.serializer(),
                value
            )
            is MyMoviesInfoResponse -> encoder.encodeSerializableValue(
                MyMoviesInfoResponse.serializer(),
                value
            )
            is NetgateAuthorizationResponse -> encoder.encodeSerializableValue(
                NetgateAuthorizationResponse.serializer(),
                value
            )
            is FenveLorResponse -> encoder.encodeSerializableValue(
                FenveLorResponse.serializer(),
                value
            )
            is PersonDetailsResponse -> encoder.encodeSerializableValue(
                PersonDetailsResponse.serializer(),
                value
            )
            is PersonLaneResponse -> encoder.encodeSerializableValue(
                PersonLaneResponse.serializer(),
                value
            )
            is PersonalizationOptionSubscriptionResponse -> encoder.encodeSerializableValue(
                PersonalizationOptionSubscriptionResponse.serializer(),
                value
            )
            is RedirectResponse -> encoder.encodeSerializableValue(
                RedirectResponse.serializer(),
                value
            )
            is SearchGridResponse -> encoder.encodeSerializableValue(
                SearchGridResponse.serializer(),
                value
            )
            is StructuredGridResponse -> encoder.encodeSerializableValue(
                StructuredGridResponse.serializer(),
                value
            )
            is SubAssetLaneResponse -> encoder.encodeSerializableValue(
                SubAssetLaneResponse.serializer(),
                value
            )
            is TextLaneResponse -> encoder.encodeSerializableValue(
                TextLaneResponse.serializer(),
                value
            )
            is ThemeChannelOverviewLaneResponse -> encoder.encodeSerializableValue(
                ThemeChannelOverviewLaneResponse.serializer(),
                value
            )
            is ThemeChannelOverviewResponse -> encoder.encodeSerializableValue(
                ThemeChannelOverviewResponse.serializer(),
                value
            )
            is ThemeChannelSubscriptionResponse -> encoder.encodeSerializableValue(
                ThemeChannelSubscriptionResponse.serializer(),
                value
            )
            is UnstructuredGridLaneResponse -> encoder.encodeSerializableValue(
                UnstructuredGridLaneResponse.serializer(),
                value
            )
            is UnstructuredGridResponse -> encoder.encodeSerializableValue(
                UnstructuredGridResponse.serializer(),
                value
            )
            is VodDetailsResponse -> encoder.encodeSerializableValue(
                VodDetailsResponse.serializer(),
                value
            )
            is VodPlayerResponse -> encoder.encodeSerializableValue(
                VodPlayerResponse.serializer(),
                value
            )
            is VodProductInformationResponse -> encoder.encodeSerializableValue(
                VodProductInformationResponse.serializer(),
                value
            )
            is WatchlistIdsResponse -> encoder.encodeSerializableValue(
                WatchlistIdsResponse.serializer(),
                value
            )
            else -> throw SerializationException("Unsupported response: ${value::class.simpleName}")
        }
    }

    /**
     * The whole element is read before dispatch because it is decoded twice, once for "$type" and
     * once as the selected class; nothing in this method catches an exception.
     */
    override fun deserialize(decoder: Decoder): ResourceBaseResponse {
        val jsonInput = decoder.asJsonInput()
        // jsonObject throws IllegalArgumentException when the input is a JSON array or primitive
        // rather than an object.
        val jsonElement = jsonInput.decodeJsonElement().jsonObject

        // The key is the literal "$type"; the backslash only stops Kotlin string templating. A
        // missing key makes getValue throw NoSuchElementException, and an object or array under it
        // fails the JsonPrimitive cast with ClassCastException.
        val type = jsonInput.json.decodeFromJsonElement(
            ResponseType.serializer(),
            jsonElement.getValue("\$type") as JsonPrimitive
        )

        // Because of the else branch at the end, this when still compiles when ResponseType gains
        // constants; such a constant fails at runtime with "Unknown type: ..." until it gets a
        // branch. The element passed on still holds "$type", so each target class or the Json
        // configuration must accept that key.
        return when (type) {
            // Every branch decodes the full element again with the named class's generated
            // serializer; for example, a "$type" that decodes to TypeMenu yields a MenuResponse
            // built from the same object. Each branch may return any ResourceBaseResponse
            // subclass, so the compiler cannot catch a constant paired with the wrong class.
            ResponseType.TypeArticlePage -> jsonInput.json.decodeFromJsonElement(
                ArticlePageResponse.serializer(),
                jsonElement
            )
            // TypeAuthenticationRequirement and TypeAuthorizationRequirement differ in one word
            // and go to separate classes from different packages.
            ResponseType.TypeAuthenticationRequirement -> jsonInput.json.decodeFromJsonElement(
                AuthenticationRequirementResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeAuthorizationRequirement -> jsonInput.json.decodeFromJsonElement(
                AuthorizationRequirementResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeAvailableTiles -> jsonInput.json.decodeFromJsonElement(
                AvailableTilesResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeBroadcastDetails -> jsonInput.json.decodeFromJsonElement(
                BroadcastDetailsResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeBroadcastFunctions -> jsonInput.json.decodeFromJsonElement(
                BroadcastFunctionsResponse.serializer(),
                jsonElement
            )
            // Constant and class names differ in several pairs, such as TypeChannelApps to
            // ChannelAppMapResponse, TypeInstantUsagePartners to InstantUsagePartnerResponse and
            // TypeMyMoviesInfos to MyMoviesInfoResponse, so match pairs by the code, not by
            // spelling.
            ResponseType.TypeChannelApps -> jsonInput.json.decodeFromJsonElement(
                ChannelAppMapResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeContinueWatchingLane -> jsonInput.json.decodeFromJsonElement(
                ContinueWatchingLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeExternalSearchGroup -> jsonInput.json.decodeFromJsonElement(
                ExternalSearchGroupResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeFallbackLane -> jsonInput.json.decodeFromJsonElement(
                FallbackLaneResponse.serializer(),
                jsonElement
            )
            // TypeFTUPage and TypeFTUPageFlow map to differently named classes, FTUPageResponse
            // and FirstTimeUsageFlowResponse; keep the pairs straight when editing.
            ResponseType.TypeFTUPage -> jsonInput.json.decodeFromJsonElement(
                FTUPageResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeFTUPageFlow -> jsonInput.json.decodeFromJsonElement(
                FirstTimeUsageFlowResponse.serializer(),
                jsonElement
            )
            // TypeFirstTimeUsageDate has its own class, FirstTimeUsageDateResponse, apart from the
            // two FTU pairs above.
            ResponseType.TypeFirstTimeUsageDate -> jsonInput.json.decodeFromJsonElement(
                FirstTimeUsageDateResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeInstantUsagePartners -> jsonInput.json.decodeFromJsonElement(
                InstantUsagePartnerResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeLegalInformation -> jsonInput.json.decodeFromJsonElement(
                LegalInformationResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeMenu -> jsonInput.json.decodeFromJsonElement(
                MenuResponse.serializer(),
                jsonElement
            )
            // UnstructuredGridResponse is the target of four constants: TypeMyMoviesGrid,
            // TypeSearchUnstructuredGrid, TypeUnstructuredGrid and TypeWatchlistGrid. This code
            // does not record which constant chose it, so only a "$type" value stored in the class
            // itself can tell them apart.
            ResponseType.TypeMyMoviesGrid -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridResponse.serializer(),
                jsonElement
            )
            // TypeMyMoviesInfos is the only MyMovies constant with its own class; TypeMyMoviesGrid
            // and TypeMyMoviesLane use the shared grid and lane classes, and TypeMyMovies and
            // TypeMyMoviesIds give EmptyResponse.
            ResponseType.TypeMyMoviesInfos -> jsonInput.json.decodeFromJsonElement(
                MyMoviesInfoResponse.serializer(),
                jsonElement
            )
            // UnstructuredGridLaneResponse is shared in the same way by TypeMyMoviesLane,
            // TypeUnstructuredGridLane and TypeWatchlistLane; serialize writes them all through
            // one branch.
            ResponseType.TypeMyMoviesLane -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeNetgateAuthorization -> jsonInput.json.decodeFromJsonElement(
                NetgateAuthorizationResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeFenveLor -> jsonInput.json.decodeFromJsonElement(
                FenveLorResponse.serializer(),
                jsonElement
            )
            ResponseType.TypePersonDetails -> jsonInput.json.decodeFromJsonElement(
                PersonDetailsResponse.serializer(),
                jsonElement
            )
            ResponseType.TypePersonLane -> jsonInput.json.decodeFromJsonElement(
                PersonLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypePersonalizationOptionSubscription -> jsonInput.json.decodeFromJsonElement(
                PersonalizationOptionSubscriptionResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeRedirect -> jsonInput.json.decodeFromJsonElement(
                RedirectResponse.serializer(),
                jsonElement
            )
            // TypeSearchGridResponse goes to SearchGridResponse, while TypeSearchUnstructuredGrid
            // just below goes to UnstructuredGridResponse, so the two search constants decode into
            // different classes.
            ResponseType.TypeSearchGridResponse -> jsonInput.json.decodeFromJsonElement(
                SearchGridResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeSearchUnstructuredGrid -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridResponse.serializer(),
                jsonElement
            )
            // Branch order has no effect here because each constant is matched once; a constant
            // repeated in a second branch would only ever hit the first one.
            ResponseType.TypeSubAssetLane -> jsonInput.json.decodeFromJsonElement(
                SubAssetLaneResponse.serializer(),
                jsonElement
            )
            // TypeStructuredGrid is the only constant for StructuredGridResponse; structured and
            // unstructured grids are separate classes.
            ResponseType.TypeStructuredGrid -> jsonInput.json.decodeFromJsonElement(
                StructuredGridResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeTextLane -> jsonInput.json.decodeFromJsonElement(
                TextLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeThemeChannelOverview -> jsonInput.json.decodeFromJsonElement(
                ThemeChannelOverviewResponse.serializer(),
                jsonElement
            )
            // TypeThemeChannelOverview and TypeThemeChannelOverviewLane sit side by side and
            // select different classes; swapping them would still compile, so a mix-up would show
            // only at runtime.
            ResponseType.TypeThemeChannelOverviewLane -> jsonInput.json.decodeFromJsonElement(
                ThemeChannelOverviewLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeThemeChannelSubscription -> jsonInput.json.decodeFromJsonElement(
                ThemeChannelSubscriptionResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeUnstructuredGrid -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeUnstructuredGridLane -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridLaneResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeVodDetails -> jsonInput.json.decodeFromJsonElement(
                VodDetailsResponse.serializer(),
                jsonElement
            )
            // TypePlayer and TypeAssetDetails below decode to EmptyResponse, not to
            // VodPlayerResponse or VodDetailsResponse, although the names are close.
            ResponseType.TypeVodPlayer -> jsonInput.json.decodeFromJsonElement(
                VodPlayerResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeVodProductInformation -> jsonInput.json.decodeFromJsonElement(
                VodProductInformationResponse.serializer(),
                jsonElement
            )
            // TypeWatchlistGrid and TypeWatchlistLane reuse the shared grid and lane classes,
            // while TypeWatchlistIds between them has its own WatchlistIdsResponse.
            ResponseType.TypeWatchlistGrid -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeWatchlistIds -> jsonInput.json.decodeFromJsonElement(
                WatchlistIdsResponse.serializer(),
                jsonElement
            )
            ResponseType.TypeWatchlistLane -> jsonInput.json.decodeFromJsonElement(
                UnstructuredGridLaneResponse.serializer(),
                jsonElement
            )
            // These nine constants return the EmptyResponse object without decoding the rest of
            // the element, so any fields sent with them are discarded and never checked.
            ResponseType.TypeAssetDetails,
            ResponseType.TypeLastPlayed,
            ResponseType.TypeMyMovies,
            ResponseType.TypeMyMoviesIds,
            ResponseType.TypePlaybackHistoryIds,
            ResponseType.TypePlayer,
            ResponseType.TypeTag,
            ResponseType.TypeTaggedIds,
            ResponseType.TypeText -> EmptyResponse
            else -> throw SerializationException("Unknown type: $type")
        }
    }
}
