/*
 * One category option; its id is sent as catId in the list filter.
 */
package com.selmero.reader.fastSee.model

class FastSeeCategories {
    var name: String? = null
    var number: String? = null
    var id:String?= null
    var selected = false
}
