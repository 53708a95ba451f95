/*
 * Defines the protobuf message for one tracking event and its nested extras, built on Wire so each
 * message can be sized, encoded, decoded, redacted and passed as an Android Parcelable.
 * TrackRequest holds the event name, optional DSP URLs, a timestamp, tracking parameters, an
 * optional value string and optional Extras. Extras may hold a Click and a Show, and both refer to
 * the Location enum. Each message's companion ADAPTER delegates nested fields to their own
 * adapters, so encoding and decoding descend from TrackRequest through Extras into Click or Show.
 * Bytes that no adapter recognises stay in unknownFields and are written back on encode.
 */
package io.privonor.wave.api.event_tracker.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.missingRequiredFields
import com.squareup.wire.`internal`.sanitize
import io.privonor.wave.api.shared.coordinate.v1.Coordinate
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Immutable message in which event_name, timestamp and tracking are non-null properties because
 * the schema marks them REQUIRED, while event_value and extras default to null and dsp_urls
 * defaults to an empty list. unknownFields keeps any tag bytes that the decoder could not map to a
 * field.
 */
class TrackRequest(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}EventName#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val event_name: EventName,
  dsp_urls: List<String> = emptyList(),
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  val timestamp: Timestamp,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 3,
  )
  val tracking: TrackingParameters,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 4,
  )
  val event_value: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}Extras#ADAPTER",
    schemaIndex = 5,
  )
  val extras: Extras? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<TrackRequest, Nothing>(ADAPTER, unknownFields) {
  /**
   * The WireField annotation for dsp_urls sits on this body property, not on a constructor
   * parameter, because the constructor argument is passed through immutableCopyOf before it is
   * stored.
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 1,
  )
  /**
   * The field name is given to immutableCopyOf along with the list, which is stored under that
   * name in place of the caller's argument.
   */
  val dsp_urls: List<String> = immutableCopyOf("dsp_urls", dsp_urls)

  /**
   * value is the number written to the wire, not the ordinal. The constants fall into two separate
   * ranges, 0 to 15 and 200 to 206, so HIDE_BANNER is sent as 206 even though it is the 23rd
   * constant.
   */
  enum class EventName(override val `value`: Int) : WireEnum {
    CREATE_VIEW(0),
    START(1),
    MIDPOINT(2),
    FIRST_QUARTILE(3),
    THIRD_QUARTILE(4),
    COMPLETE(5),
    MUTE(6),
    UNMUTE(7),
    PAUSE(8),
    REWIND(9),
    RESUME(10),
    FULLSCREEN(11),
    EXPAND(12),
    COLLAPSE(13),
    ACCEPT_INVITATION(14),
    CLOSE(15),
    IMPRESSION(200),
    CLICK(201),
    SKIP(202),
    REWARD_DELIVERED(203),
    SHOW(204),
    LOOP(205),
    HIDE_BANNER(206),
    ;

    companion object {
      /**
       * Enum adapter that encodes a constant as its value varint and relies on fromValue for
       * decoding. CREATE_VIEW is passed to it as the identity constant.
       */
      @JvmField
      val ADAPTER: ProtoAdapter<EventName> = object : EnumAdapter<EventName>(
        EventName::class,
        Syntax.PROTO_2,
        CREATE_VIEW
      ) {
        // Decoding a number that fromValue does not list makes the adapter throw
        // EnumConstantNotFoundException, which the message decoders below catch.
        override fun fromValue(`value`: Int): EventName? = EventName.fromValue(value)
      }

      /**
       * Maps a wire number back to its constant and returns null for any number in neither range,
       * for example 16 or 199.
       */
      @JvmStatic
      fun fromValue(`value`: Int): EventName? = when (value) {
        0 -> CREATE_VIEW
        1 -> START
        2 -> MIDPOINT
        3 -> FIRST_QUARTILE
        4 -> THIRD_QUARTILE
        5 -> COMPLETE
        6 -> MUTE
        7 -> UNMUTE
        8 -> PAUSE
        9 -> REWIND
        10 -> RESUME
        11 -> FULLSCREEN
        12 -> EXPAND
        13 -> COLLAPSE
        14 -> ACCEPT_INVITATION
        15 -> CLOSE
        200 -> IMPRESSION
        201 -> CLICK
        202 -> SKIP
        203 -> REWARD_DELIVERED
        204 -> SHOW
        205 -> LOOP
        206 -> HIDE_BANNER
        else -> null
      }
    }
  }

  /**
   * Hidden from Kotlin callers, and any call throws AssertionError. copy is the way to derive a
   * changed message.
   */
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Goes through the primary constructor, so dsp_urls passes through immutableCopyOf again. Every
   * field not named keeps its current value, unknownFields included.
   */
  fun copy(
    event_name: EventName = this.event_name,
    dsp_urls: List<String> = this.dsp_urls,
    timestamp: Timestamp = this.timestamp,
    tracking: TrackingParameters = this.tracking,
    event_value: String? = this.event_value,
    extras: Extras? = this.extras,
    unknownFields: ByteString = this.unknownFields,
  ): TrackRequest = TrackRequest(event_name, dsp_urls, timestamp, tracking, event_value, extras,
      unknownFields)

  /**
   * Two messages are equal only when their unknownFields bytes also match, so the same known
   * fields with different unknown extensions compare unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is TrackRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (event_name != other.event_name) return false
    if (dsp_urls != other.dsp_urls) return false
    if (timestamp != other.timestamp) return false
    if (tracking != other.tracking) return false
    if (event_value != other.event_value) return false
    if (extras != other.extras) return false
    return true
  }

  /**
   * super.hashCode caches the result, with 0 meaning that no hash has been computed yet. Each
   * field is folded in as result*37 + hash, and null optionals add 0. If the final hash happens to
   * be 0, it is worked out again on every call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + event_name.hashCode()
      result = result * 37 + dsp_urls.hashCode()
      result = result * 37 + timestamp.hashCode()
      result = result * 37 + tracking.hashCode()
      result = result * 37 + (event_value?.hashCode() ?: 0)
      result = result * 37 + (extras?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Builds a summary such as TrackRequest{event_name=CLICK, timestamp=..., tracking=...}. Required
   * fields always appear, and dsp_urls, event_value and extras appear only when non-empty or
   * non-null. String content goes through sanitize.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """event_name=$event_name"""
    if (dsp_urls.isNotEmpty()) result += """dsp_urls=${sanitize(dsp_urls)}"""
    result += """timestamp=$timestamp"""
    result += """tracking=$tracking"""
    if (event_value != null) result += """event_value=${sanitize(event_value)}"""
    if (extras != null) result += """extras=$extras"""
    return result.joinToString(prefix = "TrackRequest{", separator = ", ", postfix = "}")
  }

  /**
   * Optional sub-message holding data for a click or a show. Both fields may be null, which gives
   * an empty Extras{} that encodes to only its unknownFields.
   */
  class Extras(
    @field:WireField(
      tag = 1,
      adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}Extras${'$'}Click#ADAPTER",
      schemaIndex = 0,
    )
    val click: Click? = null,
    @field:WireField(
      tag = 2,
      adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}Extras${'$'}Show#ADAPTER",
      schemaIndex = 1,
    )
    val show: Show? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : AndroidMessage<Extras, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    fun copy(
      click: Click? = this.click,
      show: Show? = this.show,
      unknownFields: ByteString = this.unknownFields,
    ): Extras = Extras(click, show, unknownFields)

    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Extras) return false
      if (unknownFields != other.unknownFields) return false
      if (click != other.click) return false
      if (show != other.show) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (click?.hashCode() ?: 0)
        result = result * 37 + (show?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    override fun toString(): String {
      val result = mutableListOf<String>()
      if (click != null) result += """click=$click"""
      if (show != null) result += """show=$show"""
      return result.joinToString(prefix = "Extras{", separator = ", ", postfix = "}")
    }

    /**
     * Click details in which only orientation is required. The two Coordinate fields, location and
     * autoclick are each left out of the encoding when they are null.
     */
    class Click(
      @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.shared.coordinate.v1.Coordinate#ADAPTER",
        schemaIndex = 0,
      )
      val touch: Coordinate? = null,
      @field:WireField(
        tag = 2,
        adapter = "io.privonor.wave.api.shared.coordinate.v1.Coordinate#ADAPTER",
        schemaIndex = 1,
      )
      val close: Coordinate? = null,
      @field:WireField(
        tag = 3,
        adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}Extras${'$'}Click${'$'}Location#ADAPTER",
        schemaIndex = 2,
      )
      val location: Location? = null,
      @field:WireField(
        tag = 4,
        adapter = "io.privonor.wave.api.shared.orientation.v1.Orientation#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 3,
      )
      val orientation: Orientation,
      @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 4,
      )
      val autoclick: Boolean? = null,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Click, Nothing>(ADAPTER, unknownFields) {
      /**
       * Unlike EventName, the numbering starts at 1 and has no 0 constant. Show reuses this enum
       * for its required location field.
       */
      enum class Location(
        override val `value`: Int,
      ) : WireEnum {
        VIDEO(1),
        ENDCARD(2),
        INSTALL_PROMPT(3),
        BANNER(4),
        INSTALL_BUTTON(5),
        ;

        companion object {
          /**
           * No identity constant is given here, unlike EventName, whose adapter receives
           * CREATE_VIEW.
           */
          @JvmField
          val ADAPTER: ProtoAdapter<Location> = object : EnumAdapter<Location>(
            Location::class,
            Syntax.PROTO_2,
            null
          ) {
            override fun fromValue(`value`: Int): Location? = Location.fromValue(value)
          }

          @JvmStatic
          fun fromValue(`value`: Int): Location? = when (value) {
            1 -> VIDEO
            2 -> ENDCARD
            3 -> INSTALL_PROMPT
            4 -> BANNER
            5 -> INSTALL_BUTTON
            else -> null
          }
        }
      }

      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw
          AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      fun copy(
        touch: Coordinate? = this.touch,
        close: Coordinate? = this.close,
        location: Location? = this.location,
        orientation: Orientation = this.orientation,
        autoclick: Boolean? = this.autoclick,
        unknownFields: ByteString = this.unknownFields,
      ): Click = Click(touch, close, location, orientation, autoclick, unknownFields)

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Click) return false
        if (unknownFields != other.unknownFields) return false
        if (touch != other.touch) return false
        if (close != other.close) return false
        if (location != other.location) return false
        if (orientation != other.orientation) return false
        if (autoclick != other.autoclick) return false
        return true
      }

      override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + (touch?.hashCode() ?: 0)
          result = result * 37 + (close?.hashCode() ?: 0)
          result = result * 37 + (location?.hashCode() ?: 0)
          result = result * 37 + orientation.hashCode()
          result = result * 37 + (autoclick?.hashCode() ?: 0)
          super.hashCode = result
        }
        return result
      }

      override fun toString(): String {
        val result = mutableListOf<String>()
        if (touch != null) result += """touch=$touch"""
        if (close != null) result += """close=$close"""
        if (location != null) result += """location=$location"""
        result += """orientation=$orientation"""
        if (autoclick != null) result += """autoclick=$autoclick"""
        return result.joinToString(prefix = "Click{", separator = ", ", postfix = "}")
      }

      companion object {
        /**
         * Length-delimited adapter: when Click is nested, its encoded body is preceded by a key
         * and a byte length, which encodedSize supplies.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<Click> = object : ProtoAdapter<Click>(
          FieldEncoding.LENGTH_DELIMITED, 
          Click::class, 
          "type.googleapis.com/event_tracker.service.v1.TrackRequest.Extras.Click", 
          Syntax.PROTO_2, 
          null, 
          "event_tracker/service/v1/service.proto"
        ) {
          // Adds up the key-and-value size of each non-null field plus the raw unknownFields
          // bytes. A null field adds 0 because encodedSizeWithTag skips nulls.
          override fun encodedSize(`value`: Click): Int {
            var size = value.unknownFields.size
            size += Coordinate.ADAPTER.encodedSizeWithTag(1, value.touch)
            size += Coordinate.ADAPTER.encodedSizeWithTag(2, value.close)
            size += Location.ADAPTER.encodedSizeWithTag(3, value.location)
            size += Orientation.ADAPTER.encodedSizeWithTag(4, value.orientation)
            size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.autoclick)
            return size
          }

          // Writes fields in tag order 1 to 5 and appends unknownFields last, so bytes that were
          // preserved follow the known fields.
          override fun encode(writer: ProtoWriter, `value`: Click) {
            Coordinate.ADAPTER.encodeWithTag(writer, 1, value.touch)
            Coordinate.ADAPTER.encodeWithTag(writer, 2, value.close)
            Location.ADAPTER.encodeWithTag(writer, 3, value.location)
            Orientation.ADAPTER.encodeWithTag(writer, 4, value.orientation)
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.autoclick)
            writer.writeBytes(value.unknownFields)
          }

          // ReverseProtoWriter fills its buffer from the end, so the calls run in the opposite
          // order. unknownFields come first and tag 1 comes last so that the final bytes match the
          // forward encoder's layout.
          override fun encode(writer: ReverseProtoWriter, `value`: Click) {
            writer.writeBytes(value.unknownFields)
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.autoclick)
            Orientation.ADAPTER.encodeWithTag(writer, 4, value.orientation)
            Location.ADAPTER.encodeWithTag(writer, 3, value.location)
            Coordinate.ADAPTER.encodeWithTag(writer, 2, value.close)
            Coordinate.ADAPTER.encodeWithTag(writer, 1, value.touch)
          }

          // Reads tags until the message ends. forEachTag returns, as a ByteString, every field
          // that was passed to readUnknownField or addUnknownField. A field seen twice keeps its
          // last value.
          override fun decode(reader: ProtoReader): Click {
            var touch: Coordinate? = null
            var close: Coordinate? = null
            var location: Location? = null
            var orientation: Orientation? = null
            var autoclick: Boolean? = null
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                1 -> touch = Coordinate.ADAPTER.decode(reader)
                2 -> close = Coordinate.ADAPTER.decode(reader)
                // An unlisted location number, for example 9, does not fail the decode. It is
                // stored in unknownFields as tag 3 with that varint, so re-encoding the message
                // writes it again.
                3 -> try {
                  location = Location.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                // For the required orientation the number is kept the same way, but orientation
                // stays null, so the missingRequiredFields check below then fails the whole
                // decode.
                4 -> try {
                  orientation = Orientation.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                5 -> autoclick = ProtoAdapter.BOOL.decode(reader)
                else -> reader.readUnknownField(tag)
              }
            }
            // missingRequiredFields builds the exception that is thrown when tag 4 was absent or
            // held an unlisted number, so a Click is never built without an orientation.
            return Click(
              touch = touch,
              close = close,
              location = location,
              orientation = orientation ?: throw missingRequiredFields(orientation, "orientation"),
              autoclick = autoclick,
              unknownFields = unknownFields
            )
          }

          // Passes both coordinates through Coordinate's redact and drops unknownFields. location,
          // orientation and autoclick are kept unchanged.
          override fun redact(`value`: Click): Click = value.copy(
            touch = value.touch?.let(Coordinate.ADAPTER::redact),
            close = value.close?.let(Coordinate.ADAPTER::redact),
            unknownFields = ByteString.EMPTY
          )
        }

        /**
         * Parcelable creator that rebuilds a Click from its protobuf bytes through ADAPTER, so a
         * Parcel carries the same encoding as the wire.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Click> = AndroidMessage.newCreator(ADAPTER)

        /**
         * Fixed at 0 for Java serialization of the message.
         */
        private const val serialVersionUID: Long = 0L
      }
    }

    /**
     * Show message with one required field, typed with the enum nested in Click. Its adapter
     * encodes that field as tag 1.
     */
    class Show(
      @field:WireField(
        tag = 1,
        adapter = "io.privonor.wave.api.event_tracker.service.v1.TrackRequest${'$'}Extras${'$'}Click${'$'}Location#ADAPTER",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
      )
      val location: Click.Location,
      unknownFields: ByteString = ByteString.EMPTY,
    ) : AndroidMessage<Show, Nothing>(ADAPTER, unknownFields) {
      @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
      )
      override fun newBuilder(): Nothing = throw
          AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

      fun copy(location: Click.Location = this.location, unknownFields: ByteString =
          this.unknownFields): Show = Show(location, unknownFields)

      override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Show) return false
        if (unknownFields != other.unknownFields) return false
        if (location != other.location) return false
        return true
      }

      override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
          result = unknownFields.hashCode()
          result = result * 37 + location.hashCode()
          super.hashCode = result
        }
        return result
      }

      override fun toString(): String {
        val result = mutableListOf<String>()
        result += """location=$location"""
        return result.joinToString(prefix = "Show{", separator = ", ", postfix = "}")
      }

      companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Show> = object : ProtoAdapter<Show>(
          FieldEncoding.LENGTH_DELIMITED, 
          Show::class, 
          "type.googleapis.com/event_tracker.service.v1.TrackRequest.Extras.Show", 
          Syntax.PROTO_2, 
          null, 
          "event_tracker/service/v1/service.proto"
        ) {
          override fun encodedSize(`value`: Show): Int {
            var size = value.unknownFields.size
            size += Click.Location.ADAPTER.encodedSizeWithTag(1, value.location)
            return size
          }

          override fun encode(writer: ProtoWriter, `value`: Show) {
            Click.Location.ADAPTER.encodeWithTag(writer, 1, value.location)
            writer.writeBytes(value.unknownFields)
          }

          override fun encode(writer: ReverseProtoWriter, `value`: Show) {
            writer.writeBytes(value.unknownFields)
            Click.Location.ADAPTER.encodeWithTag(writer, 1, value.location)
          }

          // An unlisted number at tag 1 goes into unknownFields and leaves location null, so this
          // decode then throws for the missing required field.
          override fun decode(reader: ProtoReader): Show {
            var location: Click.Location? = null
            val unknownFields = reader.forEachTag { tag ->
              when (tag) {
                1 -> try {
                  location = Click.Location.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
                else -> reader.readUnknownField(tag)
              }
            }
            return Show(
              location = location ?: throw missingRequiredFields(location, "location"),
              unknownFields = unknownFields
            )
          }

          // Only unknownFields is cleared, and location is kept as it was.
          override fun redact(`value`: Show): Show = value.copy(
            unknownFields = ByteString.EMPTY
          )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Show> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
      }
    }

    companion object {
      /**
       * Adapter for Extras that hands tag 1 to Click.ADAPTER and tag 2 to Show.ADAPTER. Each
       * nested message is written as a key, a length and the body produced by that adapter.
       */
      @JvmField
      val ADAPTER: ProtoAdapter<Extras> = object : ProtoAdapter<Extras>(
        FieldEncoding.LENGTH_DELIMITED, 
        Extras::class, 
        "type.googleapis.com/event_tracker.service.v1.TrackRequest.Extras", 
        Syntax.PROTO_2, 
        null, 
        "event_tracker/service/v1/service.proto"
      ) {
        override fun encodedSize(`value`: Extras): Int {
          var size = value.unknownFields.size
          size += Click.ADAPTER.encodedSizeWithTag(1, value.click)
          size += Show.ADAPTER.encodedSizeWithTag(2, value.show)
          return size
        }

        override fun encode(writer: ProtoWriter, `value`: Extras) {
          Click.ADAPTER.encodeWithTag(writer, 1, value.click)
          Show.ADAPTER.encodeWithTag(writer, 2, value.show)
          writer.writeBytes(value.unknownFields)
        }

        override fun encode(writer: ReverseProtoWriter, `value`: Extras) {
          writer.writeBytes(value.unknownFields)
          Show.ADAPTER.encodeWithTag(writer, 2, value.show)
          Click.ADAPTER.encodeWithTag(writer, 1, value.click)
        }

        // A nested decode that throws, for example a Click with no orientation, passes the
        // exception up through this decode. A repeated tag 1 or tag 2 replaces the earlier value
        // instead of merging with it.
        override fun decode(reader: ProtoReader): Extras {
          var click: Click? = null
          var show: Show? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> click = Click.ADAPTER.decode(reader)
              2 -> show = Show.ADAPTER.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Extras(
            click = click,
            show = show,
            unknownFields = unknownFields
          )
        }

        // Redacts whichever of click and show is present through its own adapter, leaves nulls as
        // null, and drops unknownFields.
        override fun redact(`value`: Extras): Extras = value.copy(
          click = value.click?.let(Click.ADAPTER::redact),
          show = value.show?.let(Show.ADAPTER::redact),
          unknownFields = ByteString.EMPTY
        )
      }

      @JvmField
      val CREATOR: Parcelable.Creator<Extras> = AndroidMessage.newCreator(ADAPTER)

      private const val serialVersionUID: Long = 0L
    }
  }

  companion object {
    /**
     * Top-level adapter that also backs CREATOR and the AndroidMessage base, so equality,
     * parceling and encoding all share this one schema.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<TrackRequest> = object : ProtoAdapter<TrackRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      TrackRequest::class, 
      "type.googleapis.com/event_tracker.service.v1.TrackRequest", 
      Syntax.PROTO_2, 
      null, 
      "event_tracker/service/v1/service.proto"
    ) {
      // Worked size for event_name CLICK, value 201: one key byte plus a two-byte varint, since
      // 201 is above 127, gives 3. Each URL costs a key byte, a length varint and its UTF-8 bytes,
      // so two one-character URLs add 6.
      override fun encodedSize(`value`: TrackRequest): Int {
        var size = value.unknownFields.size
        size += EventName.ADAPTER.encodedSizeWithTag(1, value.event_name)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.dsp_urls)
        size += Timestamp.ADAPTER.encodedSizeWithTag(3, value.timestamp)
        size += TrackingParameters.ADAPTER.encodedSizeWithTag(4, value.tracking)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.event_value)
        size += Extras.ADAPTER.encodedSizeWithTag(6, value.extras)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: TrackRequest) {
        EventName.ADAPTER.encodeWithTag(writer, 1, value.event_name)
        // asRepeated writes one tag 2 field per list element in list order, and an empty list
        // writes nothing.
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.dsp_urls)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.timestamp)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 4, value.tracking)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.event_value)
        Extras.ADAPTER.encodeWithTag(writer, 6, value.extras)
        writer.writeBytes(value.unknownFields)
      }

      // Calls are in reverse tag order for the same reason as Click's reverse encoder, so both
      // encoders produce identical bytes.
      override fun encode(writer: ReverseProtoWriter, `value`: TrackRequest) {
        writer.writeBytes(value.unknownFields)
        Extras.ADAPTER.encodeWithTag(writer, 6, value.extras)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.event_value)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 4, value.tracking)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.timestamp)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.dsp_urls)
        EventName.ADAPTER.encodeWithTag(writer, 1, value.event_name)
      }

      // dsp_urls starts as an empty mutable list because it is repeated. The other fields start as
      // null and are checked after reading.
      override fun decode(reader: ProtoReader): TrackRequest {
        var event_name: EventName? = null
        val dsp_urls = mutableListOf<String>()
        var timestamp: Timestamp? = null
        var tracking: TrackingParameters? = null
        var event_value: String? = null
        var extras: Extras? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // An unlisted event number, for example 50, is moved into unknownFields as tag 1.
            // event_name then stays null and the decode fails below as a missing required field.
            1 -> try {
              event_name = EventName.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each occurrence of tag 2 appends one string, so the URLs keep their wire order and
            // duplicates stay.
            2 -> dsp_urls.add(ProtoAdapter.STRING.decode(reader))
            3 -> timestamp = Timestamp.ADAPTER.decode(reader)
            4 -> tracking = TrackingParameters.ADAPTER.decode(reader)
            5 -> event_value = ProtoAdapter.STRING.decode(reader)
            6 -> extras = Extras.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The decode throws when event_name, timestamp or tracking is absent. Optional fields that
        // were absent become null, and an absent dsp_urls becomes an empty list.
        return TrackRequest(
          event_name = event_name ?: throw missingRequiredFields(event_name, "event_name"),
          dsp_urls = dsp_urls,
          timestamp = timestamp ?: throw missingRequiredFields(timestamp, "timestamp"),
          tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
          event_value = event_value,
          extras = extras,
          unknownFields = unknownFields
        )
      }

      // Redacts timestamp, tracking and any extras through their own adapters and drops
      // unknownFields. event_name, dsp_urls and event_value are copied unchanged.
      override fun redact(`value`: TrackRequest): TrackRequest = value.copy(
        timestamp = Timestamp.ADAPTER.redact(value.timestamp),
        tracking = TrackingParameters.ADAPTER.redact(value.tracking),
        extras = value.extras?.let(Extras.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    /**
     * Creates a TrackRequest from a Parcel by decoding the bytes that ADAPTER wrote, so a missing
     * required field fails in the same way as a direct decode.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<TrackRequest> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
