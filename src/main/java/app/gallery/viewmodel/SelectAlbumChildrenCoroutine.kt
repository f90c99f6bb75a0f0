/*
 * Builds the selection grid for one album. It loads the album's media on the IO dispatcher, drops
 * short videos and optionally GIFs, puts a header and the fixed top items in front, and adds a
 * footer at the end. It then inserts SpaceItem spacers at stepped positions and publishes the
 * result to pagedItems. The MediaData carries result, the display list with its extra rows, and
 * mediaList, the filtered media alone. Nothing is published while the repository is preloading.
 */
package app.gallery.viewmodel

import android.app.Application
import android.text.TextUtils
import app.gallery.data.GalleryRepositoryGetCoroutine
import app.gallery.data.ProvideSelectAlbumChildrenCoroutine
import app.media.model.MediaData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AlbumItem
import app.gallery.model.FooterItem
import app.gallery.model.HeaderItem
import app.gallery.model.ListItem
import model.MediaItem
import app.gallery.model.SampleMediaItem
import app.gallery.model.SectionItem
import app.gallery.model.SpaceItem
import model.VideoItem

suspend fun SelectViewModel.selectAlbumChildrenCoroutine(
    model: AlbumItem?,
    filterType: Int,
    topList: List<SampleMediaItem>,
    includeHead: Boolean,
    includeFooter: Boolean,
    rowSize: Int,
    maxGroup: Int,
    filterGif: Boolean
) {
    val context = getApplication<Application>()
    val repository = withContext(Dispatchers.IO) { GalleryRepositoryGetCoroutine(context) }
    if (repository.isDataPreloading) {
        // 数据正在预加载中...
        return
    }
    val list = withContext(Dispatchers.IO) {
        ProvideSelectAlbumChildrenCoroutine(repository, model, filterType)
    }
    // Videos are kept only when their duration is over 1000, and the GIF filter applies only to
    // non-video items.
    val rawList: List<MediaItem> = list.filter { media ->
        if (media is VideoItem) {
            media.duration > 1000
        } else if (filterGif) {
            !TextUtils.equals(media.mimeType, "image/gif")
        } else {
            true
        }
    }
    val childList = ArrayList<ListItem>(rawList)
    if (topList.isNotEmpty()) {
        childList.addAll(0, topList)
    }
    // The header is inserted after topList, so it ends up at position 0, ahead of the top items.
    if (includeHead) {
        val headerItem = HeaderItem()
        childList.add(0, headerItem)
    }
    if (includeFooter) {
        val footerItem = FooterItem()
        childList.add(footerItem)
    }
    var mediaData = MediaData<ListItem>(
        result = childList,
        mediaList = rawList
    )
    if (childList.isNotEmpty()) {
        val result = ArrayList(childList)
        val childCount = result.size
        // The do/while(false) block works as a breakable scope: each break skips the remaining
        // spacer work, but result is still published.
        process@do {
            if (rowSize == 0) break
            // With fewer items than one row, a single SpaceItem is added at the end and no
            // stepping happens.
            if (childCount < rowSize) {
                val spaceItem = SpaceItem()
                result.add(spaceItem)
                break
            }
            // Candidate positions start half a row in and advance by one and a half rows; for
            // rowSize 4 and 20 items, offset is 2 and step is 6, giving positions 2, 8 and 14.
            val offset = (rowSize / 2f).toInt()
            var index = offset
            val range = offset until childCount
            val step = (rowSize * 1.5f).toInt()
            val progression = range step step
            val lastIndex = progression.last
            if (lastIndex < index) break
            var count = 0
            while (true) {
                // Position 0, which occurs when rowSize is 1, is skipped, and at most 10 positions
                // get spacer work.
                if (index != 0) {
                    if (count >= 10) break
                    count++
                    val currentCount = result.size
                    // prev becomes the nearest SectionItem or SpaceItem at or before index, or -1;
                    // next becomes the nearest one at or after index, or the last position if
                    // there is none.
                    var prev = index
                    while (true) {
                        if (-1 >= prev) {
                            prev = -1
                            break
                        }
                        val target = result[prev]
                        if (target is SectionItem || target is SpaceItem) {
                            break
                        } else {
                            prev--
                        }
                    }
                    var next = index
                    while (true) {
                        if (next >= currentCount) {
                            next = -1
                            break
                        }
                        val target = result[next]
                        if (target is SectionItem || target is SpaceItem) {
                            break
                        } else {
                            next++
                        }
                    }
                    if (next == -1) {
                        next = currentCount - 1
                    }
                    // For example, with index 2, prev -1 and maxGroup 5, next becomes 2 + 5 - 3 %
                    // 5 + 1 = 5.
                    if (next != index + 1 && (next - index >= maxGroup)) {
                        // 距离较近的栏目离下一组超过 maxGroup 个则放一个空的
                        next = index + maxGroup - (index - prev) % maxGroup + 1
                    }
                    // The bound uses the original childCount, while index stays on the grid from
                    // before any insertion, so after earlier inserts the positions point at
                    // shifted items.
                    if (next in 0..<childCount) {
                        val spaceItem2 = SpaceItem()
                        spaceItem2.index = next
                        spaceItem2.pageIndex = result[index].pageIndex
                        result.add(next, spaceItem2)
                    }
                }
                if (index == lastIndex) {
                    break
                }
                index += step
            }
        } while (false)
        mediaData = MediaData(
            result = result,
            mediaList = rawList
        )
    }
    pagedItems.value = mediaData
}
