package com.selmero.reader.fastSee.model

/**
 * One tab of a quick-look page: name is the tab's label, text the content shown when it is picked.
 * A type of "30" makes that text open the book.
 */
class TabsDTO {
    var name: String? = null
    var text: String? = null
    var type: String? = null
}
