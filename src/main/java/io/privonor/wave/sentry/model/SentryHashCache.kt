/*
 * Holds a hash string with its creation time and a timeout, compared and hashed over all three
 * fields.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonClass

/**
 * createdAt defaults to the current wall-clock time in milliseconds at construction; because the
 * later timeout has no default, callers that omit createdAt must pass timeout by name.
 */
@JsonClass
public class SentryHashCache(
    public val hash: String,
    public val createdAt: Long = System.currentTimeMillis(),
    public val timeout: Long
) {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SentryHashCache) return false
    if (hash != other.hash) return false
    if (createdAt != other.createdAt) return false
    if (timeout != other.timeout) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = hash.hashCode()
    result = 31 * result + createdAt.hashCode()
    result = 31 * result + timeout.hashCode()
    return result
  }

  public override fun toString(): String =
      "SentryHashCache(hash=$hash, createdAt=$createdAt, timeout=$timeout)"
}
