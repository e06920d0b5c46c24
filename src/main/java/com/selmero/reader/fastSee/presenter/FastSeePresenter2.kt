/*
 * Adds a settings step before the inherited paging. The first load fetches the option lists, marks
 * the first entry of each as selected and builds a JSON filter model from them. Only then does it
 * post page 1 to the list address. An optional id from the fragment arguments joins that filter.
 * Later, resetSettingRequest edits the same model in place and starts again at page 1. Until
 * settings have arrived, any page request becomes a settings request.
 */
package com.selmero.reader.fastSee.presenter

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.selmero.reader.fastSee.fragment.FastSeeFragment
import com.selmero.reader.fastSee.holder.FastSeeFunction
import com.selmero.reader.fastSee.model.FastSeeCategories
import com.selmero.reader.fastSee.model.FastSeeSettingInfo
import com.selmero.reader.fastSee.model.FastSeeSorts
import com.selmero.reader.fastSee.model.FastSeeSources
import com.selmero.reader.global.net.Fetcher
import com.selmero.reader.global.net.path.UrlManager
import com.selmero.reader.model.bean.NetInfo

// Loads the fastSee settings first, then requests the list with the first category, source and sort
class FastSeePresenter2(view: FastSeeFragment) :FastSeePresenter(view){
    var settings: FastSeeSettingInfo? = null
    var id:String? = null

    public override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        if (view.arguments != null) {
            // getLong gives 0 when id is absent or not a long, so "0" means the id is then read as
            // a String.
            id = (view.arguments?.getLong("id") ?: 0L).toString()
            if (id == "0" || TextUtils.isEmpty(id)) {
                // This can still be null, and then no id is added to the filter.
                id = view.arguments?.getString("id")
            }
        }
    }

    public override fun startRequest(){
        if (isRequest){
            return
        }
        isRequest = true
        requestSetting()
    }

    private fun requestSetting(){
        val fetcher =
            Fetcher.Build<NetInfo<FastSeeSettingInfo>>()
                .setOnFetchListener(object : Fetcher.OnFetchFinishListener<NetInfo<FastSeeSettingInfo>>{
                override fun showError(code: Int, msg: String?) {
                    view.showError(code, msg)
                }

                override fun showNone() {
                    view.showNormal()
                }

                override fun showView(t: NetInfo<FastSeeSettingInfo>?, fromCache: Boolean) {
                    val info = t?.data
                    if (info == null){
                        showNone()
                        return
                    }
                    settings = info
                    // A list that is present must have at least one entry, because get(0) is
                    // called on it; a null list is skipped by the safe calls.
                    settings?.categories?.get(0)?.selected = true
                    settings?.sources?.get(0)?.selected =true
                    settings?.sorts?.get(0)?.selected=true
                    view.adapter.source = settings?.sources?.get(0)
                    // From here on, request posts to the list address instead of the base class's
                    // url.
                    url = UrlManager.getBasePath() + "/api/front/fastSee/list"
                    val model = JSONObject()
                    model.put("catId",settings?.categories?.get(0)?.id)
                    model.put("source",settings?.sources?.get(0)?.value)
                    model.put("sort",settings?.sorts?.get(0)?.value)
                    if(!TextUtils.isEmpty(id)) model.put("id",id)
                    // page.model stays this same JSONObject, which resetSettingRequest later casts
                    // and changes.
                    page.setModel(model)
                    view?.updatePlayBt()
                    request(1)
                }

            }).build(FastSeeFunction(3)::apply)
        fetcher.fetch(UrlManager.getBasePath() + "/api/front/fastSee/setting")
    }

    /**
     * Before the settings have loaded there is no list address or filter yet (a reload after the
     * settings failed), so the settings are asked for again, and their answer asks for page 1.
     */
    override fun request(index: Int) {
        if (settings == null) {
            requestSetting()
            return
        }
        super.request(index)
    }

    //切换分类或来源,重置分页内容
    fun resetSettingRequest(categorie : Any?, source : Any?, sort: Any?){
        // This relies on the settings having loaded, because the cast needs the JSONObject model
        // built when the settings reply was handled.
        val model = page.model as JSONObject
        // An argument of another type, or null, leaves its field unchanged; for example, passing
        // only a new sort keeps the current catId and source.
        if ((categorie) is FastSeeCategories) model.put("catId",categorie.id)
        if ((source) is FastSeeSources) model.put("source",source.value)
        if ((sort) is FastSeeSorts) model.put("sort",sort.value)
        // After any switch, the list is no longer narrowed by the id from the fragment arguments.
        model.put("id", 0)  //清 id
        if (source is FastSeeSources){
            view.adapter.source = source
        }
        view.updatePlayBt()
        request(1)
    }

    companion object {
        /**
         * Parses a settings reply body, keeping the generic argument through a TypeReference.
         */
        @JvmStatic
        fun parseSettings(body: String?): NetInfo<FastSeeSettingInfo> {
            return JSONObject.parseObject(body, object : TypeReference<NetInfo<FastSeeSettingInfo>>() {})
        }
    }
}
