/*
 * Shifts each letter or digit of the input by the matching character of the key, with the key
 * repeated to the input's length; the ad bridge's reflection names are produced this way.
 */
package io.privonor.wave

object VigenereCipher {

    private fun expandKey(cipheredText: String, key: String): String {
        var expandedKey = ""
        var i = 0

        while (expandedKey.length < cipheredText.length) {
            if (i == key.length) {
                i = 0
            }
            expandedKey += key[i]
            i++
        }

        return expandedKey
    }

    // Shifts letters within a-z / A-Z and digits within 0-9; other characters pass through
    private fun shiftChar(c: Char, xc: Char): Char {
        // The +40 and +94 keep the sum non-negative for letter keys. For example, c='c' and xc='a'
        // give 2+40=42, 42%26=16, and 16+97 is 'q'.
        return if (c.isLowerCase()) {
            ((c - xc.lowercaseChar() + 40) % 26 + 97).toChar()
        } else if (c.isUpperCase()) {
            ((c.lowercaseChar() - xc.lowercaseChar() + 40) % 26 + 97).toChar().uppercaseChar()
        } else if (c.isDigit()) {
            ((c - xc.lowercaseChar() + 94) % 10 + 48).toChar()
        } else {
            c
        }
    }

    fun encrypt(cipheredText: String, key: String): String {
        val expandedKey = expandKey(cipheredText, key)

        var str = ""
        for (i in 0 until cipheredText.length) {
            val s = shiftChar(cipheredText[i], expandedKey[i])
            str += s
        }

        return str
    }
}
