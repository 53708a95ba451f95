/*
 * Holds one immutable protobuf message of sixteen optional device readings and converts it to and
 * from the wire format through the ADAPTER in its companion. Every field is nullable: null means
 * the field was absent, so the adapter skips it when sizing or writing and leaves it null when
 * reading. Bytes for tags the decoder does not know are kept in unknownFields, compared and hashed
 * along with the fields, and written back after them, so a message passes through this class
 * without losing data. Changed instances come from copy, and CREATOR lets Android parcel the
 * message using the same adapter.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * The DeviceInfo payload carries technical and runtime information about the device itself:
 * battery, memory, radio and power state, screen brightness, uptime and app counts.
 *
 * @param battery_level Battery level.
 *
 * @param battery_status Battery charging status.
 *
 * @param memory_total Total device memory.
 *
 * @param memory_used Memory currently in use.
 *
 * @param memory_free Memory currently available for use.
 *
 * @param bluetooth_enabled Whether Bluetooth is currently enabled.
 *
 * @param power_save Whether the device is in power-saving mode.
 *
 * @param airplane_mode Whether the device is in airplane mode.
 *
 * @param screen_brightness Screen brightness.
 *
 * @param device_uptime Device uptime.
 *
 * @param total_apps Total number of apps installed on the device.
 *
 * @param user_apps Number of user apps.
 *
 * @param system_apps Number of system apps.
 *
 * @param installed_by_play_store Number of apps installed from the Play Store.
 *
 * @param active_apps Number of active apps.
 *
 * @param nearby_bl_devices Number of nearby Bluetooth devices.
 */
class DeviceInfo(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        schemaIndex = 0
    )
    val battery_level: Float? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1
    )
    val battery_status: Int? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 2
    )
    val memory_total: Long? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 3
    )
    val memory_used: Long? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 4
    )
    val memory_free: Long? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 5
    )
    val bluetooth_enabled: Boolean? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 6
    )
    val power_save: Boolean? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 7
    )
    val airplane_mode: Boolean? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        schemaIndex = 8
    )
    val screen_brightness: Float? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        schemaIndex = 9
    )
    val device_uptime: Long? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 10
    )
    val total_apps: Int? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 11
    )
    val user_apps: Int? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 12
    )
    val system_apps: Int? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 13
    )
    val installed_by_play_store: Int? = null,
    @field:WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 14
    )
    val active_apps: Int? = null,
    @field:WireField(
        tag = 16,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 15
    )
    val nearby_bl_devices: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<DeviceInfo, Nothing>(ADAPTER, unknownFields) {
    // Hidden from Kotlin callers so the builder cannot be reached from Kotlin at all; Java code
    // that still calls it gets the throw below.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    // Always throws AssertionError, as the Nothing return type declares; build changed instances
    // with copy instead.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Returns a new DeviceInfo in which every argument left out keeps this instance's value,
    // including unknownFields; for example copy(battery_level = 0.8f) changes only tag 1 and
    // leaves the other fifteen fields and the unknown bytes as they were. Passing null for a field
    // clears it, which later makes both encode methods skip that tag entirely.
    fun copy(
        battery_level: Float? = this.battery_level,
        battery_status: Int? = this.battery_status,
        memory_total: Long? = this.memory_total,
        memory_used: Long? = this.memory_used,
        memory_free: Long? = this.memory_free,
        bluetooth_enabled: Boolean? = this.bluetooth_enabled,
        power_save: Boolean? = this.power_save,
        airplane_mode: Boolean? = this.airplane_mode,
        screen_brightness: Float? = this.screen_brightness,
        device_uptime: Long? = this.device_uptime,
        total_apps: Int? = this.total_apps,
        user_apps: Int? = this.user_apps,
        system_apps: Int? = this.system_apps,
        installed_by_play_store: Int? = this.installed_by_play_store,
        active_apps: Int? = this.active_apps,
        nearby_bl_devices: Int? = this.nearby_bl_devices,
        unknownFields: ByteString = this.unknownFields
    ): DeviceInfo = DeviceInfo(battery_level, battery_status,
    memory_total, memory_used, memory_free, bluetooth_enabled, power_save, airplane_mode, screen_brightness,
    device_uptime, total_apps, user_apps, system_apps, installed_by_play_store, active_apps, nearby_bl_devices,
    unknownFields)

    // Two messages are equal only when their unknown bytes and all sixteen fields match, so a
    // message decoded with extra unknown tags is not equal to one built by hand with the same
    // known values.
    override fun equals(other: Any?): Boolean {
        // Same reference short-circuits before any field is read.
        if (other === this) return true
        if (other !is DeviceInfo) return false
        // Unknown bytes are checked first and compare by content, since okio ByteString equality
        // looks at the bytes rather than the instance.
        if (unknownFields != other.unknownFields) return false
        if (battery_level != other.battery_level) return false
        if (battery_status != other.battery_status) return false
        if (memory_total != other.memory_total) return false
        if (memory_used != other.memory_used) return false
        if (memory_free != other.memory_free) return false
        if (bluetooth_enabled != other.bluetooth_enabled) return false
        if (power_save != other.power_save) return false
        if (airplane_mode != other.airplane_mode) return false
        if (screen_brightness != other.screen_brightness) return false
        if (device_uptime != other.device_uptime) return false
        if (total_apps != other.total_apps) return false
        if (user_apps != other.user_apps) return false
        if (system_apps != other.system_apps) return false
        if (installed_by_play_store != other.installed_by_play_store) return false
        if (active_apps != other.active_apps) return false
        if (nearby_bl_devices != other.nearby_bl_devices) return false
        return true
    }

    // Computes the hash once and stores it in the hashCode field of the message base class;
    // caching is sound because every property here is a val and cannot change after construction.
    override fun hashCode(): Int {
        var result = hashCode
        // Zero marks a hash not computed yet, so a message whose hash really is zero is recomputed
        // on every call, always with the same result.
        if (result == 0) {
            // Seeds with the unknown bytes, then folds each field in tag order as result * 37 +
            // fieldHash, with null adding 0 and Int overflow wrapping silently. With seed s and
            // only battery_status = 2 set, the value after tag 2 is (s * 37 + 0) * 37 + 2, and
            // each later null field just multiplies it by 37.
            result = unknownFields.hashCode()
            result = result * 37 + (battery_level?.hashCode() ?: 0)
            result = result * 37 + (battery_status?.hashCode() ?: 0)
            result = result * 37 + (memory_total?.hashCode() ?: 0)
            result = result * 37 + (memory_used?.hashCode() ?: 0)
            result = result * 37 + (memory_free?.hashCode() ?: 0)
            result = result * 37 + (bluetooth_enabled?.hashCode() ?: 0)
            result = result * 37 + (power_save?.hashCode() ?: 0)
            result = result * 37 + (airplane_mode?.hashCode() ?: 0)
            result = result * 37 + (screen_brightness?.hashCode() ?: 0)
            result = result * 37 + (device_uptime?.hashCode() ?: 0)
            result = result * 37 + (total_apps?.hashCode() ?: 0)
            result = result * 37 + (user_apps?.hashCode() ?: 0)
            result = result * 37 + (system_apps?.hashCode() ?: 0)
            result = result * 37 + (installed_by_play_store?.hashCode() ?: 0)
            result = result * 37 + (active_apps?.hashCode() ?: 0)
            result = result * 37 + (nearby_bl_devices?.hashCode() ?: 0)
            // Stores the result so later calls skip the whole computation.
            hashCode = result
        }
        return result
    }

    // Lists only non-null fields, in tag order, between braces; battery_level = 0.5f with
    // total_apps = 3 gives DeviceInfo{battery_level=0.5, total_apps=3}, and a message with no
    // fields set gives DeviceInfo{}. Unknown bytes are never printed.
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (battery_level != null) result += """battery_level=$battery_level"""
        if (battery_status != null) result += """battery_status=$battery_status"""
        if (memory_total != null) result += """memory_total=$memory_total"""
        if (memory_used != null) result += """memory_used=$memory_used"""
        if (memory_free != null) result += """memory_free=$memory_free"""
        if (bluetooth_enabled != null) result += """bluetooth_enabled=$bluetooth_enabled"""
        if (power_save != null) result += """power_save=$power_save"""
        if (airplane_mode != null) result += """airplane_mode=$airplane_mode"""
        if (screen_brightness != null) result += """screen_brightness=$screen_brightness"""
        if (device_uptime != null) result += """device_uptime=$device_uptime"""
        if (total_apps != null) result += """total_apps=$total_apps"""
        if (user_apps != null) result += """user_apps=$user_apps"""
        if (system_apps != null) result += """system_apps=$system_apps"""
        if (installed_by_play_store != null) result += """installed_by_play_store=$installed_by_play_store"""
        if (active_apps != null) result += """active_apps=$active_apps"""
        if (nearby_bl_devices != null) result += """nearby_bl_devices=$nearby_bl_devices"""
        return result.joinToString(prefix = "DeviceInfo{", separator = ", ", postfix = "}")
    }

    // Holds the shared adapter and parcel creator; neither keeps any per-message state, so every
    // instance reuses the same objects.
    companion object {
        /**
         * Exposed as a static field for Java callers. LENGTH_DELIMITED marks the message as
         * carried as a length-prefixed byte block when nested, and PROTO_2 syntax keeps field
         * presence, so a field set to 0 or false is still written while a null one is not.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<DeviceInfo> = object : ProtoAdapter<DeviceInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            DeviceInfo::class,
            "type.googleapis.com/third_party.iab.openrtb.v2.DeviceInfo",
            Syntax.PROTO_2,
            null,
            "third_party/iab/openrtb/v2/ext.proto"
        ) {
            // Must agree byte for byte with both encode methods, because a parent message writes
            // this size as the length prefix before the message itself. Example: battery_level =
            // 0.5f costs 5 bytes (one key byte plus four fixed float bytes), bluetooth_enabled =
            // true costs 2, and nearby_bl_devices = 3 costs 3, because the key for tag 16 is 128
            // and needs two varint bytes.
            override fun encodedSize(`value`: DeviceInfo): Int {
                var size = value.unknownFields.size
                // encodedSizeWithTag returns 0 for a null value, so absent fields add nothing to
                // the size.
                size += ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.battery_level)
                // A negative INT32 such as battery_status = -1 is sign-extended to 64 bits and
                // takes 10 varint bytes plus the key.
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.battery_status)
                size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.memory_total)
                size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.memory_used)
                size += ProtoAdapter.INT64.encodedSizeWithTag(5, value.memory_free)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.bluetooth_enabled)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.power_save)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.airplane_mode)
                size += ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.screen_brightness)
                size += ProtoAdapter.INT64.encodedSizeWithTag(10, value.device_uptime)
                size += ProtoAdapter.INT32.encodedSizeWithTag(11, value.total_apps)
                size += ProtoAdapter.INT32.encodedSizeWithTag(12, value.user_apps)
                size += ProtoAdapter.INT32.encodedSizeWithTag(13, value.system_apps)
                size += ProtoAdapter.INT32.encodedSizeWithTag(14, value.installed_by_play_store)
                size += ProtoAdapter.INT32.encodedSizeWithTag(15, value.active_apps)
                size += ProtoAdapter.INT32.encodedSizeWithTag(16, value.nearby_bl_devices)
                return size
            }

            // Writes present fields in ascending tag order and then the preserved unknown bytes,
            // so unknown tags always follow the known ones in the output; null fields write
            // nothing.
            override fun encode(writer: ProtoWriter, value: DeviceInfo) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.battery_level)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.battery_status)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.memory_total)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.memory_used)
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.memory_free)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.bluetooth_enabled)
                ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.power_save)
                ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.airplane_mode)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.screen_brightness)
                ProtoAdapter.INT64.encodeWithTag(writer, 10, value.device_uptime)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.total_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 12, value.user_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 13, value.system_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.installed_by_play_store)
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.active_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.nearby_bl_devices)
                // Unknown bytes were stored with their own tags already in place, so they are
                // copied back raw.
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds its output from the end backwards, so the steps run in the
            // opposite order, unknown bytes first and tag 16 down to tag 1, and the finished bytes
            // match the forward encode. Any new field must be added to both methods in mirrored
            // positions and to encodedSize.
            override fun encode(writer: ReverseProtoWriter, value: DeviceInfo) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 16, value.nearby_bl_devices)
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.active_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.installed_by_play_store)
                ProtoAdapter.INT32.encodeWithTag(writer, 13, value.system_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 12, value.user_apps)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.total_apps)
                ProtoAdapter.INT64.encodeWithTag(writer, 10, value.device_uptime)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.screen_brightness)
                ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.airplane_mode)
                ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.power_save)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.bluetooth_enabled)
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.memory_free)
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.memory_used)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.memory_total)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.battery_status)
                ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.battery_level)
            }

            // Every field starts at null, so any tag absent from the input stays null exactly as
            // if it had never been set.
            override fun decode(reader: ProtoReader): DeviceInfo {
                var battery_level: Float? = null
                var battery_status: Int? = null
                var memory_total: Long? = null
                var memory_used: Long? = null
                var memory_free: Long? = null
                var bluetooth_enabled: Boolean? = null
                var power_save: Boolean? = null
                var airplane_mode: Boolean? = null
                var screen_brightness: Float? = null
                var device_uptime: Long? = null
                var total_apps: Int? = null
                var user_apps: Int? = null
                var system_apps: Int? = null
                var installed_by_play_store: Int? = null
                var active_apps: Int? = null
                var nearby_bl_devices: Int? = null
                // forEachTag reads tags until the end of this message and returns the bytes
                // gathered by readUnknownField for tags not listed here. If a tag appears twice,
                // the later value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each known tag is decoded with the same scalar adapter that encodes it,
                        // keeping the wire type consistent between reading and writing.
                        1 -> battery_level = ProtoAdapter.FLOAT.decode(reader)
                        2 -> battery_status = ProtoAdapter.INT32.decode(reader)
                        // INT64 tags such as memory_total decode into Long, so values beyond Int
                        // range are kept whole.
                        3 -> memory_total = ProtoAdapter.INT64.decode(reader)
                        4 -> memory_used = ProtoAdapter.INT64.decode(reader)
                        5 -> memory_free = ProtoAdapter.INT64.decode(reader)
                        6 -> bluetooth_enabled = ProtoAdapter.BOOL.decode(reader)
                        7 -> power_save = ProtoAdapter.BOOL.decode(reader)
                        8 -> airplane_mode = ProtoAdapter.BOOL.decode(reader)
                        9 -> screen_brightness = ProtoAdapter.FLOAT.decode(reader)
                        10 -> device_uptime = ProtoAdapter.INT64.decode(reader)
                        11 -> total_apps = ProtoAdapter.INT32.decode(reader)
                        12 -> user_apps = ProtoAdapter.INT32.decode(reader)
                        13 -> system_apps = ProtoAdapter.INT32.decode(reader)
                        14 -> installed_by_play_store = ProtoAdapter.INT32.decode(reader)
                        15 -> active_apps = ProtoAdapter.INT32.decode(reader)
                        16 -> nearby_bl_devices = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The instance is built only after the whole message has been read, so a read
                // failure part way through propagates and yields no partially filled object.
                return DeviceInfo(
                    battery_level = battery_level,
                    battery_status = battery_status,
                    memory_total = memory_total,
                    memory_used = memory_used,
                    memory_free = memory_free,
                    bluetooth_enabled = bluetooth_enabled,
                    power_save = power_save,
                    airplane_mode = airplane_mode,
                    screen_brightness = screen_brightness,
                    device_uptime = device_uptime,
                    total_apps = total_apps,
                    user_apps = user_apps,
                    system_apps = system_apps,
                    installed_by_play_store = installed_by_play_store,
                    active_apps = active_apps,
                    nearby_bl_devices = nearby_bl_devices,
                    unknownFields = unknownFields
                )
            }

            // Clears only the unknown bytes; none of the sixteen fields is blanked, so every known
            // value survives redaction. A message with battery_level = 0.5f plus one unknown tag
            // redacts to a message holding just battery_level = 0.5f.
            override fun redact(`value`: DeviceInfo): DeviceInfo = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Parcels by writing the adapter's encoded bytes and rebuilds through ADAPTER.decode on
         * the receiving side, so the parcel carries the same bytes as the wire format, unknown
         * fields included.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = AndroidMessage.newCreator(ADAPTER)

        /**
         * Fixes the Java serialization version identifier at 0, so changes to the class do not by
         * themselves alter it.
         */
        private const val serialVersionUID: Long = 0L
    }
}
