/*
 * Animates items in by sliding them down from one view height above their slot while fading in,
 * and out by sliding them back up while fading, both with the given overshoot interpolator.
 * prepareForAnimation sets the starting offset and transparency that animateAdd then animates back
 * to zero and full opacity.
 */
package app.animation

import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class OvershootItemAnimator(private val interpolator: OvershootInterpolator) : BaseItemAnimator() {

    override fun prepareForAnimation(holder: RecyclerView.ViewHolder) {
        holder.r.translationY = -holder.r.height.toFloat()
        holder.r.alpha = 0f
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder) {
        val animation = holder.r.animate()
        // The delay is a quarter of holder.d() times c, made non-negative by abs, so values of -2
        // and 400 give a 200 ms delay.
        animation.translationY(0f)
            .alpha(1f)
            .setDuration(c)
            .setInterpolator(interpolator)
            .setListener(AddListener(holder))
            .setStartDelay(abs(holder.d() * c / 4))
            .start()
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder) {
        val animation = holder.r.animate()
        animation.translationY(-holder.r.height.toFloat())
            .alpha(0f)
            .setDuration(d)
            .setInterpolator(interpolator)
            .setListener(RemoveListener(holder))
            .setStartDelay(abs(holder.u * d / 4))
            .start()
    }
}
