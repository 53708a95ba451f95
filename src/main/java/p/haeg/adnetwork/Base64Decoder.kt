package p.haeg.adnetwork

import android.util.Base64
import java.nio.charset.StandardCharsets

object Base64Decoder {
    // An empty code type means the content is not encoded; any other unknown type yields null
    fun decodeContent(codeType: String?, content: String): String? {
        var response: String? = content
        if (codeType == "base64") {
            response = decodeBase64(content)
        } else if (codeType != "") {
            response = null
        }
        return response
    }

    fun decodeBase64(data: String): String {
        val decodedBytes =
            Base64.decode(data, Base64.DEFAULT)
        return String(decodedBytes, StandardCharsets.UTF_8)
    }
}
