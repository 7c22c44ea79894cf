package purchases

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes offerings as the ids they hold: the current one first, then every offering. */
object OfferingsSerializer : KSerializer<Offerings> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("purchases.Offerings", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Offerings) =
        encoder.encodeString(listOfNotNull(value.current?.identifier).plus(value.all.keys).distinct().joinToString(","))

    override fun deserialize(decoder: Decoder): Offerings {
        val ids = decoder.decodeString().split(",").filter { it.isNotEmpty() }
        val all = ids.associateWith { Offering(it, "", emptyList()) }
        return Offerings(ids.firstOrNull()?.let(all::get), all, null, null)
    }
}

/** The base of the shared error handlers. */
open class ErrorHandlerBase
