package p.haeg.adnetwork

/**
 * Where a remote configuration comes from and where it is kept: the file it is stored in, the request
 * that fetches it, the storage key of its last update time and the key of the flag that says the file
 * exists.
 */
data class RemoteConfigParams(
    val fileName: String,
    val request: ConfigRequest3<Any>,
    val storageLastUpdateKey: String,
    val fileExistsKey: String,
)
