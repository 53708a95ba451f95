/*
 * Response callback that does nothing; default for enqueue's onResponse.
 */
package io.privonor.wave

import okhttp3.Response

internal object NoopResponseCallback : (Response) -> Unit {
    override operator fun invoke(response: Response) {

    }
}
