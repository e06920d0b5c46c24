/*
 * A text view whose height follows its width. With a bounded width, the height is forced to the
 * width divided by ratio.
 */
package com.selmero.reader.fastSee.widget

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

class RatioTextView(context: Context) : AppCompatTextView(context) {

    private var ratio:Float = 3.027f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(widthMeasureSpec)!= MeasureSpec.UNSPECIFIED){
            // Example: 303px wide with the default 3.027 gives 100px tall. An unspecified width
            // keeps the given height spec.
            val heightMeasureSpecNew =   (MeasureSpec.getSize(widthMeasureSpec)/ratio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpecNew,MeasureSpec.EXACTLY))
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
    fun setRatio(ratio:Float){
        this.ratio = ratio
    }
}
