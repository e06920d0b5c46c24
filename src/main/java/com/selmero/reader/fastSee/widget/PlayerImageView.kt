/*
 * A round image button that toggles background music through the player control from Router.
 * ic_vinyl2 shows while playing and ic_vinyl3 while paused. Each toggle sends a tracking event
 * with pageTag and the item's book id. The view registers with RotationFrameManager when attached,
 * and update lets outside code set the icon from the player state.
 */
package com.selmero.reader.fastSee.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.selmero.reader.data.action.BuryingPointAPI
import com.selmero.reader.data.action.JsonObject
import com.selmero.reader.fastSee.R
import com.selmero.reader.fastSee.adapter.RotationFrameManager
import com.selmero.reader.fastSee.model.FastSeeItemInfo
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.router.Router

class PlayerImageView ( context: Context, attributeSet: AttributeSet? = null)
	: AppCompatImageView(context, attributeSet){

	var mData: FastSeeItemInfo? = null
	var pageTag:String? = null

	init {
		scaleType = ImageView.ScaleType.FIT_XY
		this.also {
			setOnClickListener {
				// While an audiobook is playing, the click only shows a toast. The player, the
				// icon and tracking are left alone.
				if (Router.getPlayerBasisControl().isPlayerBook) {
					PluginRely.showToast("您正在播放听书，无法开启背景音乐")
					return@setOnClickListener
				}
				// The icon is set before the player call and shows the state after the click,
				// using the same mapping as update.
				if (Router.getPlayerBasisControl().isPlayer){
					setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.ic_vinyl3))
					Router.getPlayerBasisControl().pause()
				}else{
					setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.ic_vinyl2))
					Router.getPlayerBasisControl().player()
				}
				BuryingPointAPI.trackShow(JsonObject().put("page", pageTag).put("element", "musicClick")
					.put("bid",mData?.bookId))
			}
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		RotationFrameManager.registerPlayerView(this)
	}

	fun update(player:Boolean){
		setImageDrawable(if (player) ContextCompat.getDrawable(
			context,
			R.mipmap.ic_vinyl2
		) else ContextCompat.getDrawable(context,R.mipmap.ic_vinyl3))
	}

	constructor(context: Context) : this(context, null)
}
