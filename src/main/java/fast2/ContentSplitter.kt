package fast2

/**
 * Cuts a text into chunks that a TTS engine takes one at a time: at sentence ends and line ends,
 * and a sentence longer than MAX_LENGTH is cut into pieces of at most MAX_LENGTH characters.
 * Blank pieces give no chunk, so empty or null text gives an empty list.
 */
object ContentSplitter {
    const val MAX_LENGTH = 120
    private const val SENTENCE_ENDS = "。！？；!?;…"
    private const val CLOSING_MARKS = "”’」』）)\"'"

    fun split(text: String?): MutableList<TtsContentItem> {
        val items = mutableListOf<TtsContentItem>()
        if (text.isNullOrEmpty()) return items
        val sb = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c == '\n' || c == '\r') {
                add(items, sb)
            } else {
                sb.append(c)
                if (SENTENCE_ENDS.indexOf(c) >= 0) {
                    // A closing quote or bracket stays with the sentence it ends.
                    while (i + 1 < text.length && sb.length < MAX_LENGTH && (SENTENCE_ENDS.indexOf(text[i + 1]) >= 0 || CLOSING_MARKS.indexOf(text[i + 1]) >= 0)) {
                        sb.append(text[++i])
                    }
                    add(items, sb)
                } else if (sb.length >= MAX_LENGTH) {
                    add(items, sb)
                }
            }
            i++
        }
        add(items, sb)
        return items
    }

    private fun add(items: MutableList<TtsContentItem>, sb: StringBuilder) {
        val chunk = sb.toString().trim()
        sb.setLength(0)
        if (chunk.isNotEmpty()) items.add(TtsContentItem(chunk))
    }
}
