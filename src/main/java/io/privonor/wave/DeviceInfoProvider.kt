package io.privonor.wave

/** The device data source, [DeviceInfoProvider3], under the name the request builders know it by. */
internal typealias DeviceInfoProvider = DeviceInfoProvider3
