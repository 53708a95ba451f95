/*
 * Models a captured exception as a list of exception values. The list is given directly or built
 * from a Throwable by walking its cause chain, outermost throwable first. Each
 * SentryExceptionValue takes its module and type from the throwable's class name, its value from
 * the message and its stack trace from SentryStacktrace. Equality and hashing compare all fields,
 * so two instances built from identical chains compare equal.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.DeviceUtils
import io.privonor.wave.JsonClass

@JsonClass
public class SentryEx(
    public val values: List<SentryExceptionValue> = emptyList()
) {

  // Collects the throwable and its causes, stopping when a cause repeats
  public constructor(t: Throwable) : this(ArrayList<SentryExceptionValue>().apply {
    var throwable: Throwable? = t
    val exceptions = HashSet<Throwable>()

    // For example, a throwable A caused by B whose cause is A again yields [A, B]: after B, the
    // next cause A is already in the set and the loop ends.
    while (throwable != null && !exceptions.contains(throwable)) {
      add(SentryExceptionValue.create(throwable))
      exceptions.add(throwable)
      throwable = throwable.cause
    }
  })

  @JsonClass
  public class SentryExceptionValue(
      public val type: String,
      public val value: String?,
      public val module: String,
      public val stacktrace: SentryStacktrace
  ) {

    public companion object ExceptionValueFactory {

      /**
       * The full runtime class name is split into a pair whose first part becomes module and
       * second part becomes type; value is the message, which may be null.
       */
      public fun create(throwable: Throwable): SentryExceptionValue {

        val name = throwable.javaClass.name
        val (exceptionPackage, exceptionName) = DeviceUtils.splitClassName(name)

        return SentryExceptionValue(
            exceptionName,
            throwable.message,
            exceptionPackage,
            SentryStacktrace(throwable))
      }
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SentryExceptionValue) return false
      if (type != other.type) return false
      if (value != other.value) return false
      if (module != other.module) return false
      if (stacktrace != other.stacktrace) return false
      return true
    }

    // Combines the fields in the same order as equals, using 0 for a null message, so equal values
    // always hash alike.
    public override fun hashCode(): Int {
      var result = type.hashCode()
      result = 31 * result + (value?.hashCode() ?: 0)
      result = 31 * result + module.hashCode()
      result = 31 * result + stacktrace.hashCode()
      return result
    }

    public override fun toString(): String =
        "SentryExceptionValue(type=$type, value=$value, module=$module, stacktrace=$stacktrace)"
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SentryEx) return false
    if (values != other.values) return false
    return true
  }

  public override fun hashCode(): Int = values.hashCode()

  public override fun toString(): String = "SentryEx(values=$values)"
}
