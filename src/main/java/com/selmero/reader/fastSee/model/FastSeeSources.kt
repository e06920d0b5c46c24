/*
 * One source option; its value is sent as source, and the chosen one is given to the adapter.
 */
package com.selmero.reader.fastSee.model

class FastSeeSources {
    var name: String? = null
    var value: String? = null
    var selected = false
}
