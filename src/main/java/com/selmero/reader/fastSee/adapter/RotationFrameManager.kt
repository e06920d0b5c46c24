/*
 * Turns one registered PlayerImageView through a full circle every five seconds while the shared
 * player plays, and halts it on pause. The singleton adds itself as a player listener when first
 * used. It builds a single endlessly repeating animator on the first start, then only pauses and
 * resumes that animator. The view is held weakly, and registering another view replaces it. All of
 * this is skipped when PluginRely.isIReader() is true.
 */
package com.selmero.reader.fastSee.adapter

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.selmero.reader.fastSee.widget.PlayerImageView
import com.selmero.reader.global.rely.PluginRely
import com.selmero.reader.interfaces.IPlayerBasisListener
import com.selmero.reader.router.Router
import java.lang.ref.WeakReference

object RotationFrameManager : ValueAnimator.AnimatorUpdateListener, IPlayerBasisListener {
    var animation: ValueAnimator? = null
    /**
     * Evaluated once, when the object is first initialized.
     */
    private val isChannelRun = !PluginRely.isIReader()
    var isRun = false
    /**
     * Held weakly so that the manager never keeps a discarded view alive.
     */
    private var aniView: WeakReference<PlayerImageView>? = null

    init {
        Router.getPlayerBasisControl().addPlayerListener(this)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (isChannelRun) {
            if (aniView == null || aniView!!.get() == null) return
            // The animator is built with ofInt(0, 360), so this is a whole number of degrees in
            // that range.
            val deg: Float = (animation.animatedValue as Int).toFloat()
            val view = aniView?.get()
            if (view != null && view.visibility == View.VISIBLE) {
                aniView?.get()?.rotation = deg
            }
        }
    }

    override fun player() {
        startAni()
    }

    override fun pause() {
        pauseAni()
    }

    /**
     * Returns true only when it has just built the animator, which tells startAni to start it
     * rather than resume it.
     */
    private fun initAnimation(): Boolean {
        if (animation == null) {
            animation = ValueAnimator.ofInt(0, 360)
            animation?.interpolator = LinearInterpolator()
            animation?.duration = 5000
            animation?.addUpdateListener(this)
            animation?.repeatCount = ValueAnimator.INFINITE
            return true
        }
        return false
    }

    fun pauseAni() {
        if (isChannelRun) {
            if (animation != null && animation!!.isRunning) {
                animation?.pause()
                isRun = false
            }
            // The view's own state is updated even when the animator was not running.
            aniView?.get()?.update(false)
        }
    }

    fun startAni() {
        if (isChannelRun) {
            if (initAnimation()) {
                animation?.start()
                isRun = true
            } else if (animation != null && animation!!.isPaused) {
                animation?.resume()
                isRun = true
            }
            aniView?.get()?.update(true)
        }
    }

    fun registerPlayerView(view: PlayerImageView) {
        if (isChannelRun) {
            aniView = WeakReference(view)
            // Brings the new view in line with whether the player is playing at the moment of
            // registration.
            aniView?.get()?.update(Router.getPlayerBasisControl().isPlayer)
        }
    }
}
