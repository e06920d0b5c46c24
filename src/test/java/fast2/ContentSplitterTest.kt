package fast2

import org.junit.Assert.assertEquals
import org.junit.Test

/** ContentSplitter cuts text into chunks a TTS engine takes one at a time. */
class ContentSplitterTest {
    private fun split(text: String?) = ContentSplitter.split(text).map { it.text }

    @Test
    fun cutsAtSentenceAndLineEndsKeepingClosingQuotes() {
        assertEquals(
            listOf("天亮了。", "他问：“你来吗？”", "好……", "第二行", "end!"),
            split("天亮了。他问：“你来吗？”好……\r\n第二行\n\n end!")
        )
    }

    @Test
    fun noChunkIsLongerThanTheBound() {
        val max = ContentSplitter.MAX_LENGTH
        assertEquals(listOf(max, max, 10, 3), split("字".repeat(2 * max + 10) + "\n短句。").map { it.length })
        // A sentence end on the last place leaves its closing quote out rather than overflow.
        assertEquals("字".repeat(max - 1) + "。", split("字".repeat(max - 1) + "。”")[0])
    }

    @Test
    fun emptyNullOrBlankTextGivesNoChunk() {
        for (text in listOf(null, "", " \n\r\n　")) assertEquals(emptyList<String>(), split(text))
    }
}
