/*
 * Pages a list for the fragment by posting page parameters and passing each reply's records to the
 * view. request writes the page number into the shared page object, sends that object as the JSON
 * body and posts it to url through one fetcher. The fetcher's listener copies the returned page
 * number into currentIndex and sets dataEnd when a page is missing, empty or shorter than
 * pageSize. onStart starts the first load once through isRequest, and loadMore asks for the page
 * after currentIndex until dataEnd is set. Subclasses may change url and the page's model before
 * calling request.
 */
package com.selmero.reader.fastSee.presenter

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.selmero.reader.fastSee.fragment.FastSeeFragment
import com.selmero.reader.fastSee.holder.FastSeeFunction
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.global.net.Fetcher
import com.selmero.reader.global.net.path.UrlManager
import com.selmero.reader.main.base.BaseMainPresenter
import com.selmero.reader.model.bean.NetInfo
import com.selmero.reader.model.bean.NetPagerInfo
import com.selmero.reader.model.bean.PageParams
import com.selmero.reader.router.Router

open class FastSeePresenter(view: FastSeeFragment) :BaseMainPresenter<FastSeeFragment>(view){
    /**
     * The page of the last reply; it starts at 1 and is replaced by data.current on each reply.
     */
    var currentIndex = 1
    val pageSize = 10
    val page = PageParams<Any>().apply {
        this.setSize(pageSize)
        this.setCurrent(currentIndex)
    }
    var url =  UrlManager.getBasePath() + "/api/front/ai/fastSee"
    val build =
        Fetcher.Build<NetInfo<NetPagerInfo<FastSeeItemInfo>>>().setDefHeadContent().setOnFetchListener(object :
            Fetcher.OnFetchFinishListener<NetInfo<NetPagerInfo<FastSeeItemInfo>>> {
            override fun showError(code: Int, msg: String?) {
                if (currentIndex == 1){
                    this@FastSeePresenter.view.showError(code, msg)
                }
            }

            override fun showView(
                t: NetInfo<NetPagerInfo<FastSeeItemInfo>>?,
                fromCache: Boolean,
            ) {
                val data = t?.data
                if (data == null) {
                    dataEnd = true
                    if (currentIndex == 1){
                        this@FastSeePresenter.view.showNormal()
                    }
                    return
                }
                // The page number comes from the reply, so loadMore continues after the page the
                // server actually returned.
                currentIndex = data.current
                if (data.records == null || data.records.isEmpty()) {
                    dataEnd = true
                    if (currentIndex == 1){
                        this@FastSeePresenter.view.showNormal()
                    }
                    return
                }
                // A short page, for example 7 records with pageSize 10, marks the last page, so
                // loadMore stops asking.
                if (data.records.size < pageSize) {
                    dataEnd = true
                }
                // Page 1 tells the view to clear its old items first; all other pages pass false.
                val clearData = currentIndex == 1
                this@FastSeePresenter.view.showView(clearData,data.records)
            }
        })
    // parses the list response body
    val fetcher = build.build(FastSeeFunction(2)::apply)
    var dataEnd = false
    /**
     * Set by startRequest and never cleared in this class or its subclass, so onStart loads only
     * on the first start.
     */
    var isRequest = false
    override fun getMainTabTag(): String {
        return "meta_fastSee"
    }

    open fun request(index:Int){
        if (index == 1){
            // A reload from page 1 clears dataEnd so that paging can continue again.
            dataEnd = false
        }
        page.setCurrent(index)
        // The whole page object, including any model a subclass has set, becomes the POST body.
        build.setJsonParams(JSONObject.toJSONString(page))
        fetcher.fetch_Post(url)
    }

    open fun startRequest(){
        if (isRequest){
            return
        }
        isRequest = true
        request(currentIndex)
    }
    override fun onStart() {
        super.onStart()
        startRequest()
    }


    open fun update(data:Any){
        view.update(data)
    }

    fun loadMore(){
        if (dataEnd){
            return
        }
        request(currentIndex + 1)
    }

    fun gotoSearch(){
        val searchFragmentUrl = Router.makePageUrl("SearchFragment")
        val bundle = Bundle()
        bundle.putBoolean("newActivity",true)
        startUrl(searchFragmentUrl,bundle)
    }

    companion object {
        /**
         * Parses a list reply body into the nested paged type; the TypeReference keeps the generic
         * arguments for fastjson.
         */
        @JvmStatic
        fun parsePage(body: String?): NetInfo<NetPagerInfo<FastSeeItemInfo>> {
            return JSONObject.parseObject(body, object : TypeReference<NetInfo<NetPagerInfo<FastSeeItemInfo>>>() {})
        }
    }
}
