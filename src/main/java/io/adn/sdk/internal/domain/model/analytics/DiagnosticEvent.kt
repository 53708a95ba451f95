/*
 * An immutable diagnostic record made by DiagnosticEventBuilder; id and creationDate default to
 * new randomUUID() and utcNow() results for each instance, while name and tags must be passed.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.utcNow

internal data class DiagnosticEvent(
    val id: String = randomUUID(),
    val creationDate: String = utcNow(),
    val name: String,
    val sdkSessionId: String? = null,
    val sdkInitDate: String? = null,
    val adPlacement: String? = null,
    val bidId: String? = null,
    val tags: Map<String, Any?>
)
