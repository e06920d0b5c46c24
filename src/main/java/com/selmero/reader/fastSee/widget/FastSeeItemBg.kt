/*
 * Draws a card background from three layers: a bitmap stretched over the drawable's size, a
 * half-transparent black layer that dims it, and the inherited gradient shape on top. setNewBitmap
 * swaps the picture and recycles the previous one, so a bitmap must not be drawn anywhere else
 * once it is replaced.
 */
package com.selmero.reader.fastSee.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable

import com.selmero.reader.util.ViewUtil

class FastSeeItemBg : GradientDrawable {

	var bitmap:Bitmap?=null
	private val bgColor = ViewUtil.percentageAlphaColor(Color.BLACK,0.5f)

	constructor(bitmap: Bitmap?):super(){
		this.bitmap = bitmap
	}

	private fun resetBitmap(width:Int,height:Int){
		val bitmap = bitmap
		if(bitmap != null && (bitmap.width>width || bitmap.height>height)){
			val logicalDensity:Float = width.toFloat()/ bitmap.width
			val verticalDensity:Float = height.toFloat()/ bitmap.height
			val verMatrix =Matrix()
			verMatrix.run {
				postScale(logicalDensity,verticalDensity)
			}
			val narrowBitmap = Bitmap.createBitmap(bitmap,0,
				0, bitmap.width, bitmap.height, verMatrix, true)
			this.bitmap = narrowBitmap

		}
	}

	override fun draw(canvas: Canvas) {
		// Nothing is drawn at zero width or height. The bitmap fills a rect that starts at (0,0)
		// and has the bounds' size, whatever the bounds' offset is.
		if (bounds.width()>0&&bounds.height()>0){
			bitmap?.also {
				if (!it.isRecycled){
					canvas.drawBitmap(it,null,RectF(0f,0f,bounds.width().toFloat(),bounds.height()
						.toFloat()),null)
				}
			}
			// The dimming is drawn after the bitmap so it darkens it. The gradient's own drawing
			// comes last.
			canvas.drawColor(bgColor)
			super.draw(canvas)
		}
	}


	override fun setBounds(bounds: Rect) {
		super.setBounds(bounds)
	}

	fun setNewBitmap(filter:Bitmap){
		val bitmap = bitmap
		bitmap?.takeIf {
			!this.bitmap!!.isRecycled
		}?.apply {
			this@FastSeeItemBg.bitmap?.recycle()
		}
		this.bitmap = filter
	}


	override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
		super.setBounds(left, top, right, bottom)
	}
}
