/*
 * Shows the text panel's font strip and applies the chosen font to the parent TextFragment's text.
 * onViewCreated seeds the adapter with the default font and observes the view model's Font list,
 * and each emission reaches onFontsChanged through FontListCallback, which rebuilds the list and
 * marks the text's current font. A tap on a font not on the device records it in pendingFontId and
 * downloadingIds, queues work on the single-thread executor and then enqueues a download whose
 * WorkInfo updates that item. The font is applied once a later emission shows its file on the
 * device.
 */
package app.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import app.download.dao.BackgroundDatabase
import app.download.dao.CutoutStickerViewModel
import app.download.dao.DownloadDatabaseHelper
import app.download.model.Font
import app.editor.adapter.FontAdapter
import app.util.UiUtils
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.io.File
import java.util.concurrent.Executors

/**
 * The text panel's fonts: the default font, then the Font rows of download-db. A font not on this device yet is
 * downloaded first (its row marked as downloading before the download starts) and used once its row says it is
 * downloaded.
 */
class FontFragment : Fragment(), FontAdapter.FontSelectListener {
    /**
     * Set in onViewCreated; null until then.
     */
    @JvmField
    var database: BackgroundDatabase? = null
    var fontAdapter: FontAdapter? = null
    /** The font chosen while it was still remote, used once it is downloaded; -1 for none. */
    var pendingFontId = -1L
    /** The fonts whose download this panel started and which have not ended. */
    val downloadingIds = HashSet<Long>()
    /**
     * One thread runs tasks in the order queued, so a font's FontApplyTask always finishes before
     * the task that posts its startDownload.
     */
    val executor = Executors.newSingleThreadExecutor()

    /**
     * The cast throws if this fragment is not hosted as a child of a TextFragment.
     */
    val textFragment: TextFragment
        get() = parentFragment as TextFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_text_font, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        database = DownloadDatabaseHelper.getInstance(requireContext()).getDao()
        val adapter = FontAdapter(requireActivity())
        adapter.listener = this
        // The default font holds position 0 before the query answers, so the strip is never empty.
        adapter.items.add(defaultFont())
        fontAdapter = adapter
        val recycler = view.findViewById<RecyclerView>(R.id.rv_text_font)
        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler.adapter = adapter
        val viewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))[CutoutStickerViewModel::class.java]
        // Tied to viewLifecycleOwner, so emissions stop once the view is destroyed.
        viewModel.getFonts().observe(viewLifecycleOwner, LiveDataCallback(FontListCallback(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Already queued tasks still run; new ones are refused.
        executor.shutdown()
    }

    /**
     * Built fresh on each call, with id 0 and a drawable icon instead of a file.
     */
    fun defaultFont(): Font {
        val font = Font(0, "font", null)
        font.name = getString(R.string.text_font_default)
        font.resId = R.drawable.ic_text_font_default
        return font
    }

    /** The Font rows, read again: the list shows them after the default font, with the text's font chosen. */
    fun onFontsChanged(fonts: List<Font>?) {
        val adapter = fontAdapter ?: return
        val items = ArrayList<Font>()
        items.add(defaultFont())
        for (font in fonts.orEmpty()) {
            font.name = font.fontName
            font.url = font.downloadPath
            // 0 means the file is on the device, 1 means remote. A row marked downloaded whose
            // file was deleted gets 1, so tapping it downloads the font again.
            font.location = if (font.downloaded && font.localPath != null && File(font.localPath).exists()) 0 else 1
            // The spinner shows only for remote rows whose downloadState is 1, the value
            // onFontSelected writes before a download.
            font.downloading = if (font.location == 1 && font.downloadState == 1) 1 else 0
            items.add(font)
        }
        adapter.items = items
        val fontPath = textFragment.element?.fontPath
        // The default font has no localPath and never matches. When nothing matches, indexOfFirst
        // gives -1 and maxOf turns it into 0, the default font.
        adapter.selectedPosition = maxOf(0, items.indexOfFirst { it.localPath != null && it.localPath == fontPath })
        adapter.notifyDataSetChanged()
        // Applies the pending font only once its row is local again, for example after its
        // download finished and the rows were read again.
        val pending = items.indexOfFirst { it.id == pendingFontId && it.location == 0 }
        if (pending >= 0) {
            pendingFontId = -1L
            onFontSelected(items[pending], pending)
        }
    }

    override fun onFontSelected(font: Font, position: Int) {
        val adapter = fontAdapter ?: return
        if (font.location == 1) {
            // Set even when a download already runs. If A and then B are tapped while both
            // download, only B is applied later.
            pendingFontId = font.id
            // add returns false while this font's download runs, so a second tap only updates
            // pendingFontId.
            if (!downloadingIds.add(font.id)) {
                return
            }
            if (!UiUtils.isNetworkAvailable(requireContext())) {
                // Removed so that a later tap can try again.
                downloadingIds.remove(font.id)
                Toast.makeText(requireContext(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show()
                return
            }
            font.downloadState = 1
            font.downloading = 1
            font.progress = 0
            adapter.updateFontItem(font, position)
            // The row says the download runs before the download starts, so the worker's own write comes last.
            executor.execute(FontApplyTask(this, font))
            // Posted to the main thread because startDownload observes LiveData. When the view is
            // already gone, view is null and nothing runs.
            executor.execute { view?.post { startDownload(font) } }
            return
        }
        // A local pick cancels any pending one, so a download that finishes later does not replace
        // this choice.
        pendingFontId = -1L
        textFragment.applyFont(font)
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
    }

    fun startDownload(font: Font) {
        if (view == null) {
            return
        }
        DownLoadSingleFileWork.enqueueDownload(requireContext(), font).observe(viewLifecycleOwner, Observer { info ->
            if (info == null) {
                return@Observer
            }
            when (info.state) {
                // The default keeps the last progress when the key is absent.
                WorkInfo.State.RUNNING -> font.progress = info.progress.getInt("key-download-progress", font.progress)
                // The font is not applied here; that happens only in onFontsChanged, once a list
                // shows its file present.
                WorkInfo.State.SUCCEEDED -> {
                    downloadingIds.remove(font.id)
                    font.progress = 100
                    font.downloading = 0
                    font.location = 0
                }
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                    downloadingIds.remove(font.id)
                    // Only this font's own failure clears the pending choice, so an earlier font
                    // failing leaves a later pick in place.
                    if (pendingFontId == font.id) {
                        pendingFontId = -1L
                    }
                    font.downloading = 0
                    font.progress = 0
                    Toast.makeText(requireContext(), "Download failed ", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
            val adapter = fontAdapter ?: return@Observer
            // Looked up by id because the list may have been rebuilt since the tap, which can
            // shift positions.
            val index = adapter.items.indexOfFirst { it.id == font.id }
            if (index >= 0) {
                adapter.updateFontItem(font, index)
            }
        })
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
