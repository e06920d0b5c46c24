/*
 * One sort option; its value is sent as the sort field of the list filter.
 */
package com.selmero.reader.fastSee.model

class FastSeeSorts {
    var name: String? = null
    var value: String? = null
    var selected = false
}
