/*
 * Settings reply listing the source, category and sort options that the list filter is built from.
 */
package com.selmero.reader.fastSee.model

class FastSeeSettingInfo {
    // 来源
    var sources: List<FastSeeSources>? = null
    //类别
    var categories: List<FastSeeCategories>? = null
    //排序
    var sorts: List<FastSeeSorts>? = null
    var  music = false
}
