/*
 * Callers fill the public albums list directly and then call notifyAlbumsChanged. That call
 * redraws every card and then tells the listener. The same listener receives each card's taps
 * along with the card's current adapter position.
 */
package app.gallery.album

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.OnItemClickListener
import com.bumptech.glide.Glide
import model.AlbumItem
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * The picker's album card: each album's cover, name and item count; a tap chooses it.
 */
class AlbumAdapter(private val inflater: LayoutInflater, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {

    val albums = ArrayList<AlbumItem>()

    /**
     * Returns null for an index outside the list, such as the -1 (NO_POSITION) a tap can report
     * for a card that is no longer bound.
     */
    fun getAlbum(index: Int): AlbumItem? = albums.getOrNull(index)

    @SuppressLint("NotifyDataSetChanged")
    fun notifyAlbumsChanged() {
        notifyDataSetChanged()
        listener.onItemsChanged()
    }

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumHolder(inflater.inflate(R.layout.cgallery_item_album, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        holder.name.text = album.displayName(holder.itemView.context)
        // Shows the sum of the album's two counters. For example, 12 images and 3 videos show 15.
        holder.count.text = (album.imageCount.get() + album.videoCount.get()).toString()
        val cover = album.coverItem
        // Without a cover the card gets the default picture. Setting it here also replaces
        // whatever image the recycled view last showed.
        if (cover != null) {
            Glide.with(holder.cover).load(cover.loadModel()).placeholder(R.drawable.ic_photo_default).into(holder.cover)
        } else {
            holder.cover.setImageResource(R.drawable.ic_photo_default)
        }
    }

    inner class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.album_cover)
        val name: TextView = view.findViewById(R.id.album_name)
        val count: TextView = view.findViewById(R.id.album_count)

        init {
            // The position is read at tap time, not bind time, so a card that moved after binding
            // reports its current index. It can be -1, which getAlbum turns into null.
            view.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
