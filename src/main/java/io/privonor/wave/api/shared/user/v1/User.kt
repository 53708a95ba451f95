/*
 * Holds a user message with four fields: id, yob, gender and a nested Ext message that carries
 * consent and external_user_id. It can be serialized to protobuf bytes with Wire and passed
 * through an Android Parcel. Each class's companion ADAPTER computes the encoded size, writes the
 * fields by tag and reads them back, keeping any unrecognized tags as unknownFields so they
 * survive a re-encode. User's adapter hands field 4 to Ext.ADAPTER for size, encoding, decoding
 * and redaction. Instances are immutable: copy makes changed versions, and hashCode is computed
 * once and cached in the base class.
 */
package io.privonor.wave.api.shared.user.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * User represents the user.
 */
class User(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  val id: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 1,
  )
  val yob: Int? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  val gender: String? = null,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.shared.user.v1.User\$Ext#ADAPTER",
    schemaIndex = 3,
  )
  val ext: Ext? = null,
  unknownFields: okio.ByteString = okio.ByteString.EMPTY,
) : com.squareup.wire.AndroidMessage<User, Nothing>(ADAPTER, unknownFields) {
  /**
   * Ext contains the optional "consent" and "external_user_id" fields.
   */
  class Ext(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      schemaIndex = 0,
    )
    val consent: Int? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 1,
    )
    val external_user_id: String? = null,
    unknownFields: okio.ByteString = okio.ByteString.EMPTY,
  ) : com.squareup.wire.AndroidMessage<Ext, Nothing>(ADAPTER, unknownFields) {
    /**
     * Hidden from Kotlin callers, and the body always throws AssertionError, so use copy to derive
     * modified instances instead.
     */
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Each parameter defaults to the current value, so ext.copy(consent = 1) keeps
     * external_user_id and unknownFields unchanged.
     */
    fun copy(
      consent: Int? = this.consent,
      external_user_id: String? = this.external_user_id,
      unknownFields: okio.ByteString = this.unknownFields,
    ): Ext = Ext(consent, external_user_id, unknownFields)

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Ext) return false
      // unknownFields takes part in equality, so two Ext values with the same known fields but
      // different retained unknown bytes are not equal.
      if (unknownFields != other.unknownFields) return false
      if (consent != other.consent) return false
      if (external_user_id != other.external_user_id) return false
      return true
    }

    /**
     * The hash is cached in the base class, and 0 means it has not been computed yet. A null field
     * adds 0, and each step multiplies the running value by 37 before adding the next field.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (consent?.hashCode() ?: 0)
        result = result * 37 + (external_user_id?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    override fun toString(): String {
      val result = mutableListOf<String>()
      if (consent != null) result += """consent=$consent"""
      // Only the string field goes through sanitize, and null fields are omitted, so Ext() prints
      // "Ext{}".
      if (external_user_id != null) result += """external_user_id=${sanitize(external_user_id)}"""
      return result.joinToString(prefix = "Ext{", separator = ", ", postfix = "}")
    }

    companion object {
      @JvmField
      val ADAPTER: com.squareup.wire.ProtoAdapter<Ext> = object : com.squareup.wire.ProtoAdapter<Ext>(
        FieldEncoding.LENGTH_DELIMITED, 
        Ext::class, 
        "type.googleapis.com/shared.user.v1.User.Ext", 
        Syntax.PROTO_2, 
        null, 
        "shared/user/v1/user.proto"
      ) {
        // Adds the retained unknown bytes to the tag-plus-value size of each field, and a null
        // field adds nothing. The result must match exactly what encode writes.
        override fun encodedSize(`value`: Ext): Int {
          var size = value.unknownFields.size
          size += UINT32.encodedSizeWithTag(1, value.consent)
          size += STRING.encodedSizeWithTag(2, value.external_user_id)
          return size
        }

        override fun encode(writer: ProtoWriter, `value`: Ext) {
          UINT32.encodeWithTag(writer, 1, value.consent)
          STRING.encodeWithTag(writer, 2, value.external_user_id)
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter fills its buffer from the end, so the steps mirror the forward
        // encode. The output bytes are in the same order: field 1, then field 2, then unknown
        // bytes.
        override fun encode(writer: ReverseProtoWriter, `value`: Ext) {
          writer.writeBytes(value.unknownFields)
          STRING.encodeWithTag(writer, 2, value.external_user_id)
          UINT32.encodeWithTag(writer, 1, value.consent)
        }

        override fun decode(reader: ProtoReader): Ext {
          var consent: Int? = null
          var external_user_id: String? = null
          // forEachTag collects the bytes of every tag handed to readUnknownField and returns
          // them. If a tag repeats in the input, the later value overwrites the earlier one.
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> consent = UINT32.decode(reader)
              2 -> external_user_id = STRING.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Ext(
            consent = consent,
            external_user_id = external_user_id,
            unknownFields = unknownFields
          )
        }

        // Only the unknown bytes are dropped, and consent and external_user_id are kept as they
        // are.
        override fun redact(`value`: Ext): Ext = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }

      /**
       * Lets Ext cross a Parcel by reusing ADAPTER for its bytes.
       */
      @JvmField
      val CREATOR: Parcelable.Creator<Ext> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L

      const val DEFAULT_CONSENT: Int = 0
    }
  }

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * The same rule as Ext.copy applies: fields not named keep their current values, including the
   * ext reference.
   */
  fun copy(
    id: String? = this.id,
    yob: Int? = this.yob,
    gender: String? = this.gender,
    ext: Ext? = this.ext,
    unknownFields: okio.ByteString = this.unknownFields,
  ): User = User(id, yob, gender, ext, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is User) return false
    if (unknownFields != other.unknownFields) return false
    if (id != other.id) return false
    if (yob != other.yob) return false
    if (gender != other.gender) return false
    // This comparison relies on Ext.equals, so differences in the nested unknownFields also make
    // two users unequal.
    if (ext != other.ext) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (id?.hashCode() ?: 0)
      result = result * 37 + (yob?.hashCode() ?: 0)
      result = result * 37 + (gender?.hashCode() ?: 0)
      // ext contributes its own cached hash, which it computes on first use if it has not been
      // computed yet.
      result = result * 37 + (ext?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (id != null) result += """id=${sanitize(id)}"""
    if (yob != null) result += """yob=$yob"""
    if (gender != null) result += """gender=${sanitize(gender)}"""
    // The nested message prints with its own toString, for example User{id=...,
    // ext=Ext{consent=1}}.
    if (ext != null) result += """ext=$ext"""
    return result.joinToString(prefix = "User{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: com.squareup.wire.ProtoAdapter<User> = object : com.squareup.wire.ProtoAdapter<User>(
      FieldEncoding.LENGTH_DELIMITED, 
      User::class, 
      "type.googleapis.com/shared.user.v1.User", 
      Syntax.PROTO_2, 
      null, 
      "shared/user/v1/user.proto"
    ) {
      override fun encodedSize(`value`: User): Int {
        var size = value.unknownFields.size
        size += STRING.encodedSizeWithTag(1, value.id)
        size += INT32.encodedSizeWithTag(2, value.yob)
        size += STRING.encodedSizeWithTag(3, value.gender)
        // Ext.ADAPTER is length-delimited, so the size of field 4 covers the tag, the length
        // prefix and the nested bytes.
        size += Ext.ADAPTER.encodedSizeWithTag(4, value.ext)
        return size
      }

      // Writes fields in ascending tag order, and the retained unknown bytes come last.
      override fun encode(writer: ProtoWriter, `value`: User) {
        STRING.encodeWithTag(writer, 1, value.id)
        INT32.encodeWithTag(writer, 2, value.yob)
        STRING.encodeWithTag(writer, 3, value.gender)
        Ext.ADAPTER.encodeWithTag(writer, 4, value.ext)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: User) {
        writer.writeBytes(value.unknownFields)
        // These calls run in the reverse of the forward encode because the writer prepends. Ext is
        // written before gender here so that it lands after gender in the output.
        Ext.ADAPTER.encodeWithTag(writer, 4, value.ext)
        STRING.encodeWithTag(writer, 3, value.gender)
        INT32.encodeWithTag(writer, 2, value.yob)
        STRING.encodeWithTag(writer, 1, value.id)
      }

      override fun decode(reader: ProtoReader): User {
        var id: String? = null
        var yob: Int? = null
        var gender: String? = null
        var ext: Ext? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> id = STRING.decode(reader)
            2 -> yob = INT32.decode(reader)
            3 -> gender = STRING.decode(reader)
            // Each occurrence of tag 4 decodes a fresh Ext that replaces any earlier one, so two
            // nested blocks are not merged.
            4 -> ext = Ext.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return User(
          id = id,
          yob = yob,
          gender = gender,
          ext = ext,
          unknownFields = unknownFields
        )
      }

      // Redaction recurses into ext so its unknown bytes are cleared too, and a null ext stays
      // null. id, yob and gender pass through unchanged.
      override fun redact(`value`: User): User = value.copy(
        ext = value.ext?.let(Ext.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<User> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
