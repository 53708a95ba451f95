package p.haeg.adnetwork

import org.json.JSONArray
import java.util.regex.Pattern

/** Keeps the configuration's "spl" list of patterns as one pattern that matches any of them. */
class SplManager {
    private var pattern: Pattern? = null

    fun load(patterns: JSONArray?) {
        val parts = (0 until (patterns?.length() ?: 0)).mapNotNull { patterns?.optString(it)?.takeIf(String::isNotEmpty) }
        pattern = if (parts.isEmpty()) null else Pattern.compile(parts.joinToString("|") { "(?:$it)" })
    }

    fun getPattern(): Pattern? = pattern
}
