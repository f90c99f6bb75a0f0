/*
 * Shows details for one MediaItem passed under the "media_item" argument. onCreateView binds the
 * text views and their row layouts. onViewCreated resolves the file path and fills in name, time,
 * size, path and location, plus Exif data for images or resolution and duration for videos.
 * onStart centers the window at fixed dimension sizes. Optional rows become visible only when
 * their data exists. A null path leaves everything unfilled, and a missing file shows an error
 * toast and dismisses the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import datetime.DateFormatter
import model.ImageItem
import model.MediaItem
import model.VideoItem
import format.DurationFormatter
import util.ExifUtils
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.io.File
import java.text.DecimalFormat
import java.text.Format
import kotlin.math.roundToInt

class MediaDetailDialog : DialogFragment() {

    /**
     * Each detail's text view; all of them are assigned in onCreateView before onViewCreated reads
     * them.
     */
    private lateinit var nameView: AppCompatTextView
    private lateinit var timeView: AppCompatTextView
    private lateinit var locationView: AppCompatTextView
    private lateinit var resolutionView: AppCompatTextView
    private lateinit var sizeView: AppCompatTextView
    private lateinit var pathView: AppCompatTextView
    private lateinit var deviceView: AppCompatTextView
    private lateinit var focalLengthView: AppCompatTextView
    private lateinit var apertureView: AppCompatTextView
    private lateinit var durationView: AppCompatTextView

    /**
     * Row containers, switched on or off so that a detail without data leaves no empty row.
     */
    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.dialog_media_detail, container)
        nameView = view.findViewById(R.id.name)
        timeView = view.findViewById(R.id.time)
        locationView = view.findViewById(R.id.location)
        resolutionView = view.findViewById(R.id.resolution)
        durationView = view.findViewById(R.id.duration)
        sizeView = view.findViewById(R.id.size)
        pathView = view.findViewById(R.id.path)
        deviceView = view.findViewById(R.id.device)
        focalLengthView = view.findViewById(R.id.focal_length)
        apertureView = view.findViewById(R.id.aperture)

        resolutionLayout = view.findViewById(R.id.resolution_layout)
        deviceLayout = view.findViewById(R.id.device_layout)
        locationLayout = view.findViewById(R.id.location_layout)
        focalLengthLayout = view.findViewById(R.id.focal_length_layout)
        apertureLayout = view.findViewById(R.id.aperture_layout)
        durationLayout = view.findViewById(R.id.duration_layout)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the default window background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val arguments = arguments
        if (arguments != null) {
            val mediaItem: MediaItem? =
                arguments.getParcelable("media_item")

            if (mediaItem != null) {
                val path: String?
                val skipRecycle = mediaItem.isRecycled
                // A recycled item uses recyclePath even if it is also encrypted. An encrypted item
                // uses encryptedPath. Anything else uses the plain path.
                path = if (skipRecycle || mediaItem.isEncrypted) {
                    if (skipRecycle) {
                        mediaItem.recyclePath
                    } else {
                        mediaItem.encryptedPath
                    }
                } else {
                    mediaItem.path
                }

                // With no usable path, the method returns without filling any row.
                if (path == null) {
                    return
                }

                val file = File(path)
                // The toast and dismiss need a context. When the context is null, the method still
                // returns without filling the rows.
                if (!file.exists()) {
                    context?.let {
                        Toast.makeText(it, R.string.disk_io_error, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    return
                }

                // 获取文件名
                nameView.text = file.name

                // 获取时间
                val mediaTime = DateFormatter.format("yyyy/MM/dd HH:mm:ss", mediaItem.time)
                timeView.text = mediaTime

                // 判断媒体类型
                if (mediaItem is ImageItem) {
                    // 图片的分辨率信息
                    val width = mediaItem.width
                    val height = mediaItem.height
                    // A zero width or height counts as unknown and hides the row; otherwise the
                    // text reads like "4000 x 3000".
                    if (width == 0 || height == 0) {
                        resolutionLayout.visibility = View.GONE
                    } else {
                        val resolution = width.toString() + " x " + height
                        resolutionView.text = resolution
                    }

                    // 判断图片是否支持Exif
                    if (ExifUtils.supportsExif(mediaItem.mimeType)) {
                        // Exif tags are read from the resolved path, so recycled and encrypted
                        // items are read from their own locations.
                        val exifReader = ExifInterface(path)

                        // 设备信息
                        val make = exifReader.getAttribute(ExifInterface.TAG_MAKE)
                        val model = exifReader.getAttribute(ExifInterface.TAG_MODEL)
                        // The device row appears only when both the make and the model tags are
                        // present.
                        if (make != null && model != null) {
                            val device = make + " " + model
                            deviceLayout.visibility = View.VISIBLE
                            deviceView.text = device
                        }

                        // 焦距
                        val focalLength = exifReader.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)
                        // getAttributeDouble returns the 0.0 default when the tag is absent or
                        // cannot be parsed, so zero means no focal length. A value of 4.25 shows
                        // as "4.25mm".
                        if (focalLength != 0.0) {
                            val length = exifReader.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)
                            val focalLengthStr = "${length}mm"
                            focalLengthLayout.visibility = View.VISIBLE
                            focalLengthView.text = focalLengthStr
                        }

                        // 光圈
                        val aperture = exifReader.getAttribute(ExifInterface.TAG_F_NUMBER)
                        // The raw F-number string is shown unchanged after an "f/" prefix, so
                        // "1.8" becomes "f/1.8".
                        if (aperture != null) {
                            val apertureStr = "f/$aperture"
                            apertureLayout.visibility = View.VISIBLE
                            apertureView.text = apertureStr
                        }
                    }
                } else if (mediaItem is VideoItem) {
                    //分辨率
                    val resolution = mediaItem.resolution
                    // A stored resolution string takes priority. Width and height are the
                    // fallback, and zeros hide the row.
                    if (resolution != null) {
                        resolutionView.text = resolution
                        resolutionLayout.visibility = View.VISIBLE
                    } else {
                        val width = mediaItem.width
                        val height = mediaItem.height
                        if (width == 0 || height == 0) {
                            resolutionLayout.visibility = View.GONE
                        } else {
                            val resolution =
                                width.toString() + " x " + height
                            resolutionView.text = resolution
                            resolutionLayout.visibility = View.VISIBLE
                        }
                    }

                    //时长
                    durationLayout.visibility = View.VISIBLE
                    // The duration row is always shown for videos, with text from
                    // DurationFormatter.
                    durationView.text =
                        DurationFormatter.formatDuration(mediaItem.duration)
                }

                //媒体文件大小
                var itemSize = mediaItem.size
                // A negative size falls back to the byte length of the file at mediaItem.path, not
                // the recycle or encrypted path resolved above.
                if (itemSize < 0 && mediaItem.path != null) {
                    val videoPath = mediaItem.path
                    itemSize = File(videoPath!!).length()
                }

                val interval: Long = 1024
                // Kilobytes use integer division, so sizes under 1024 K show as whole numbers:
                // 500,000 bytes gives "488 K".
                if (itemSize / interval < 1024) {
                    //小于1M显示K
                    val size = itemSize / interval
                    val sb = StringBuilder()
                    sb.append(size)
                    sb.append(" K")
                    sizeView.text = sb.toString()
                } else {
                    // Whole megabytes plus a fraction rounded to two places. For 5,500,000 bytes:
                    // 5371 K gives 5 M, and the remainder 251/1024 ≈ 0.2451 rounds to 0.25, so the
                    // text is "5.25 M".
                    val size = itemSize / interval / interval
                    val min = 1024
                    val diff = itemSize / interval % interval / 1024f
                    val f1 = (diff * 100f).roundToInt() * 1f / 100

                    val df: Format = DecimalFormat("0.00")
                    val sb = StringBuilder()
                    // Only more than 1024 whole megabytes switches to gigabytes, so exactly 1024
                    // stays in the M branch. For 2560 M the result is 2 + 0.50, shown as "2.50 G".
                    // The gigabyte fraction uses only the leftover megabytes.
                    if (size > min) {
                        //大于G显示G
                        val size2 = size / min
                        val diff2 = (size % min / 1024f * 100f).roundToInt() * 1f / 100
                        sb.append(df.format(size2 + diff2))
                        sb.append(" G")
                        sizeView.text = sb.toString()
                    } else {
                        //大于1M小于1G，保留两位小数
                        val size2 = size + f1
                        sb.append(df.format(size2.toDouble()))
                        sb.append(" M")
                        sizeView.text = sb.toString()
                    }
                }

                //文件存储路径
                if (mediaItem.isEncrypted) {
                    pathView.setText(R.string.cgallery_encrypted)
                } else {
                    pathView.text = mediaItem.path
                }

                //拍摄地点
                if (mediaItem.address != null) {
                    val location = StringBuilder()
                    val country = mediaItem.country
                    if (country != null) {
                        location.append(country)
                    }
                    val state = mediaItem.state
                    if (state != null) {
                        location.append(", ").append(state)
                    }
                    val city = mediaItem.city
                    if (city != null) {
                        location.append(", ").append(city)
                    }
                    val street = mediaItem.street
                    if (street != null) {
                        location.append(", ").append(street)
                    }
                    locationLayout.visibility = View.VISIBLE
                    locationView.text = location.toString()
                }
            }
        }
    }

    /**
     * Centers the window and sizes it from the dialog_detail_width and dialog_detail_height
     * dimensions. The sizing is skipped when there is no context.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setGravity(Gravity.CENTER)

        context?.let {
            dialog?.window?.setLayout(
                it.resources.getDimensionPixelSize(R.dimen.dialog_detail_width), it.resources
                    .getDimensionPixelSize(R.dimen.dialog_detail_height)
            )
        }

        // Resource id 0 removes the decor view's background.
        dialog?.window?.decorView?.setBackgroundResource(0)
    }
}
