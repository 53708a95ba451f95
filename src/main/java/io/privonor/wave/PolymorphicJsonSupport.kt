/*
 * Reads and writes a base type through Moshi as one of several registered subtypes or constant
 * objects, chosen by a string label stored under labelKey in the JSON object. Subtypes are
 * registered with withSubtype before Moshi asks this factory for an adapter. create then copies
 * the registrations into label, type and object maps and wraps them in a RuntimeJsonAdapter.
 * Reading decodes the whole object to a map and picks an adapter by its label. Writing finds the
 * label from the value's class, superclasses or instance, has the delegate build a map, adds the
 * label and writes that map.
 */
package io.privonor.wave

import java.lang.reflect.Type

class PolymorphicJsonSupport private constructor(
  private val baseType: Class<*>,
  private val labelKey: String,
) : JsonAdapter.Factory {

  /**
   * LinkedHashMap keeps registration order, which create carries into the maps it builds.
   */
  private val labelToSubtype: MutableMap<String, Class<*>> = LinkedHashMap()
  private val labelToObject: MutableMap<String, Any> = LinkedHashMap()
  /**
   * When set, these supply the fallback adapter for objects with no label or an unknown one;
   * defaultType is checked before defaultValue.
   */
  private var defaultType: Type? = null
  private var defaultValue: Any? = null

  companion object {
    fun create(baseType: Class<*>, labelKey: String): PolymorphicJsonSupport {
      // With Any as the base type, the moshi.adapter(Any) lookup inside create would match this
      // factory again.
      require(baseType != Any::class.java) {
        "The base type must not be Any. Consider using a marker interface."
      }
      return PolymorphicJsonSupport(baseType, labelKey)
    }
  }

  override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
    // Only unannotated requests for exactly baseType match, so moshi.adapter(subtype) below
    // reaches the subtype's own adapter instead of this one.
    return if (Types.rawType(type) == baseType && annotations.isEmpty()) {
      val labelToAdapter =
        LinkedHashMap<String, JsonAdapter<Any>>(labelToSubtype.size + labelToObject.size)
      val typeToLabel = LinkedHashMap<Type, String>(labelToSubtype.size)
      val objectToLabel = LinkedHashMap<Any, String>(labelToObject.size)
      for ((key, value) in labelToSubtype.entries) {
        typeToLabel[value] = key
        labelToAdapter[key] = moshi.adapter(value)
      }
      for ((key, value) in labelToObject.entries) {
        objectToLabel[value] = key
        labelToAdapter[key] = constantAdapter(value)
      }

      val fallbackAdapter: JsonAdapter<Any>? = when {
        defaultType != null -> moshi.adapter(defaultType!!)
        defaultValue != null -> constantAdapter(defaultValue!!)
        else -> null
      }

      // nullSafe handles JSON null and null values, so RuntimeJsonAdapter only ever sees non-null
      // objects.
      RuntimeJsonAdapter(
        labelKey,
        labelToAdapter,
        typeToLabel,
        objectToLabel,
        fallbackAdapter,
        // We need to get this to serialize back out
        moshi.adapter(Any::class.java),
      )
        .nullSafe()
    } else {
      null
    }
  }

  fun withSubtype(subtype: Class<*>, label: String): PolymorphicJsonSupport {
    // Each label may be used once across subtypes and objects, and each class once, which keeps
    // typeToLabel and labelToAdapter one-to-one.
    require(!labelToSubtype.containsKey(label) && !labelToObject.containsKey(label) && !labelToSubtype.containsValue(subtype)) {
      "Subtypes and labels must be unique."
    }
    labelToSubtype[label] = subtype
    return this
  }

  /**
   * Reading ignores the JSON and returns the same instance; writing emits an empty object, so with
   * labelKey "type" a constant is written as {"type":"none"}.
   */
  private fun constantAdapter(value: Any): JsonAdapter<Any> {
    return object : JsonAdapter<Any>() {
      override fun fromJson(reader: JsonReader): Any {
        return value
      }

      override fun toJson(writer: JsonWriter, _value: Any?) {
          writer.beginObject()
          writer.endObject()
      }
    }
  }

  class RuntimeJsonAdapter internal constructor(
    private val labelKey: String,
    private val labelToAdapter: Map<String, JsonAdapter<Any>>,
    private val typeToLabel: Map<Type, String>,
    private val objectToLabel: Map<Any, String>,
    private val fallbackAdapter: JsonAdapter<Any>?,
    private val anyAdapter: JsonAdapter<Any>,
  ) : JsonAdapter<Any>() {
    /**
     * The object is read fully into a map and then handed to the chosen adapter. With labelKey
     * "type", {"type":"a"} goes to the adapter registered under "a". An unknown label such as "z"
     * goes to the fallback, and with no fallback a JsonDataException is thrown.
     */
    override fun fromJson(reader: JsonReader): Any {
      val token = reader.peek()
      if (token != JsonReader.Token.BEGIN_OBJECT) {
        throw JsonDataException("Expected BEGIN_OBJECT but was $token at path ${reader.path}")
      }
      val value = reader.readJsonValue() ?: throw JsonDataException("Malformed json")
      val valueMap = value as? Map<String, Any>

      val label = valueMap?.get(labelKey)
      if (label != null) {
        // A non-string label, such as 5, fails even when a fallback exists.
        if (label !is String) {
            throw JsonDataException("Label for '$labelKey' must be a string but was $label, a ${label::class.java}")
        }
        val adapter = labelToAdapter[label]
        if (adapter != null) {
          return adapter.fromJsonValue(value)
        }
      }
      val fallback = fallbackAdapter
        ?: throw JsonDataException("Missing label for $labelKey with no default subType. Value: ${valueMap?.toString()}")
      return fallback.fromJsonValue(value)
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        val value = value!!

      // The label is looked up by exact class first, then by instance, then along the superclass
      // chain.
      var foundClass: Class<*>? = value.javaClass

      // Lookup by type
      var label = foundClass?.let { typeToLabel[it] }

      // Lookup by object instance
      if (label == null) {
        label = objectToLabel[value]
      }

      // Lookup by super type
      while (label == null && foundClass != null) {
        foundClass = foundClass.superclass
        label = foundClass?.let { typeToLabel[it] }
        // Lookup by object instance
        if (label == null) {
          label = objectToLabel[value]
        }
      }

      // Throws IllegalArgumentException only when no label was found and no fallback exists.
      require(label != null || fallbackAdapter != null) {
        "Expected one of ${typeToLabel.keys} but found $value, a ${value::class.java}. Register this " +
                "subtype or a default one."
      }

      // Serialize the type on our own and then serialize the underlying type
      @Suppress("RemoveExplicitTypeArguments")
      val delegate: JsonAdapter<Any> = label?.let { labelToAdapter[it] } ?: fallbackAdapter ?: return
      // The delegate's output must be a JSON object map; if it is null, nothing is written.
      val valueMap = delegate.toJsonValue(value) as MutableMap<String, Any?>? ?: return

      // A label already written by the delegate is kept, not overwritten.
      if (!valueMap.containsKey(labelKey)) {
        valueMap[labelKey] = label
      }
      anyAdapter.toJson(writer, valueMap)
    }

    override fun toString(): String {
      return "RuntimeJsonAdapter($labelKey)"
    }
  }
}
