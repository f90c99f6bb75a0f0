package app.detail

import com.fenvaro.photos.gallery.simple.widget.video.PlayerController

/**
 * Holds the player the open detail screen uses.
 */
object PlayerUtils {
    @JvmStatic
    var player: PlayerController? = null
        private set

    @JvmStatic
    fun bindPlayer(controller: PlayerController) {
        player = controller
    }
}
