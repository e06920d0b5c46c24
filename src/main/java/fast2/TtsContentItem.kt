package fast2

/**
 * One chunk of text that the TTS engine reads in one go.
 */
class TtsContentItem(val text: String)
