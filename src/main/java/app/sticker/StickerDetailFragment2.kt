/*
 * Shows one sticker group's title and images, downloads the group through a WorkManager job and,
 * once the group is usable, returns its name to the host activity. The Int `downloadState` is
 * shared by four writers: a view model observer that reads the downloaded flag, the WorkInfo
 * observer in `observeDownloadState`, the download click and `NetworkReceiver`. Each writer also
 * shows or hides the download text, progress view and use text to match. `groupName` comes from
 * the arguments in `onCreate`, and `workManager` is set in `onAttach`, before `onViewCreated`
 * starts observing. The same name is the database key, the work tag and the result extra.
 */
package app.sticker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.SharedHelpers
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import config.AppConfig
import app.download.dao.CutoutStickerViewModel
import app.download.dao.DownloadDatabaseHelper
import app.download.model.StickerGroup
import app.storage.StorageDirs
import app.ui.ratio.AspectRatioImageTarget
import app.util.ClickUtils
import com.bumptech.glide.Glide
import com.fenvaro.cutoutbackgroud.view.DownLoadProgressView
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork
import com.google.android.material.imageview.ShapeableImageView
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.util.HashMap

class StickerDetailFragment2 : Fragment(),
    View.OnClickListener {
    /**
     * Null when the fragment was built without arguments; the database lookup is then skipped, but
     * `observeDownloadState` and the download click still dereference it with `!!`.
     */
    private var groupName: String? = null
    private lateinit var stickerGroupDisplay: ShapeableImageView
    private lateinit var stickerGroupModel: ShapeableImageView
    /**
     * Holds one of the companion constants. On click it moves from DEFAULT or FAILED to WAITING;
     * RUNNING progress moves it to DOWNLOADING; success or a downloaded record moves it to USE;
     * failure or loss of network moves it to FAILED unless it is USE.
     */
    private var downloadState = 0
    private lateinit var mDownLoadProgressView: DownLoadProgressView
    private lateinit var mUseText: AppCompatTextView
    private lateinit var mDownloadText: AppCompatTextView
    /**
     * Assigned in `onAttach`; `observeDownloadState` does nothing while it is null.
     */
    private var workManager: WorkManager? = null
    private var networkReceiver: NetworkReceiver? = null
    /**
     * The RUNNING branch posts a new progress only when it is above this value; the FAILED branch
     * resets it to 0.
     */
    private var downloadProgress = 0

    /**
     * Set by the host; the close button calls it, and a click does nothing while it is null.
     */
    var closeListener: CloseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            groupName = arguments!!.getString("key_group_name")
        }
        Glide.with(this)
    }

    /**
     * Runs before `onViewCreated`, so `workManager` is ready when `observeDownloadState` first
     * runs; the receiver registered here is unregistered in `onDestroy`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        workManager = WorkManager.getInstance(context)
        networkReceiver = NetworkReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, intentFilter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sticker_download,
            container, false
        )
    }

    /**
     * Attaches two independent observers: the first fills the title and images, and the second
     * plus the WorkInfo observer drive the download UI.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val text: AppCompatTextView = view.findViewById(R.id.sticker_detail_title)
        stickerGroupDisplay = view.findViewById(R.id.sticker_group_display)
        stickerGroupModel = view.findViewById(R.id.sticker_group_model)
        val introduceText: AppCompatTextView = view.findViewById(R.id.sticker_detail_introduction)
        val closeImageView: AppCompatImageView = view.findViewById(R.id.sticker_detail_close)
        mDownloadText = view.findViewById(R.id.sticker_detail_download)
        mDownloadText.setOnClickListener(this)
        mDownLoadProgressView = view.findViewById(R.id.sticker_detail_download_progress)
        closeImageView.setOnClickListener(this)
        mUseText = view.findViewById<AppCompatTextView>(R.id.sticker_detail_use).also {
            it.setOnClickListener(this)
        }

        val context = context
        // Without a context or a group name, the raw group name (possibly null) becomes the title.
        if (context != null && !TextUtils.isEmpty(groupName)) {
            val requestManager = Glide.with(context)
            // This one drawable builder serves both image loads below.
            val builder = requestManager.asDrawable()
            val sharedHelpers = SharedHelpers.getInstance(context, AppConfig.enabled)
            // Bound to `viewLifecycleOwner`, so updates stop when the view is destroyed, while the
            // fragment itself may outlive it.
            DownloadDatabaseHelper.getInstance(context).dao
                .queryStickerGroupByName(groupName)
                .observe(viewLifecycleOwner,
                    Observer { stickerGroup: StickerGroup? ->
                        if (stickerGroup != null && !TextUtils.isEmpty(groupName) && sharedHelpers != null) {
                            var title: String? = null
                            // A title found under groupName in SharedHelpers.cache takes precedence over the
                            // stored title.
                            if (groupName != null && SharedHelpers.cache != null) {
                                title = SharedHelpers.cache!!
                                    .get(groupName!!) as String?
                            }
                            if (title != null) {
                                text.text = title
                            } else {
                                text.text = stickerGroup.fileName
                            }
                            if (stickerGroup.displayImg != null) {
                                // The image URL is the base URL followed directly by the stored
                                // relative path, with nothing inserted between them.
                                val displayRequest = builder.load(StorageDirs.getBaseUrl() + stickerGroup.displayImg)
                                displayRequest.into(AspectRatioImageTarget(stickerGroupDisplay))
                            }
                            if (stickerGroup.modelImg != null) {
                                val modelRequest = builder.load(StorageDirs.getBaseUrl() + stickerGroup.modelImg)
                                modelRequest.into(AspectRatioImageTarget(stickerGroupModel))
                            }
                        }
                    })
        } else {
            text.text = groupName
        }


        // 获取Application
        activity?.run {
            val app = application
            val factory = ViewModelProvider
                .AndroidViewModelFactory.getInstance(app)
            // `create` is called on the factory directly, so this builds a new view model each
            // time the view is created, not one held by a ViewModelProvider.
            val viewModel = factory.create(CutoutStickerViewModel::class.java)
            val liveData = viewModel.getStickerGroupByFileName(groupName)
            liveData.observe(viewLifecycleOwner,
                Observer { stickerGroup: StickerGroup? ->
                    if (stickerGroup != null && stickerGroup.isDownloaded) {
                        downloadState = STATE_USE
                        mDownloadText.visibility = View.GONE
                        mUseText.visibility = View.VISIBLE
                    } else {
                        if (downloadState != STATE_DOWNLOADING && downloadState != STATE_WAITING) {
                            downloadState = DEFAULT_STATE
                            mDownloadText.visibility = View.VISIBLE
                            mDownLoadProgressView.visibility = View.GONE
                        }
                    }
                })
        }
        // Called here because its observer needs `viewLifecycleOwner`, which exists only once the
        // view is created.
        observeDownloadState()
    }

    /**
     * Turns the state of the group's work into UI changes; called from `onViewCreated` and again
     * right after a request is enqueued.
     */
    private fun observeDownloadState() {
        if (workManager != null) {
            // groupName must be non-null here. Requests are tagged with it, so this sees every
            // request for the group but reads only one WorkInfo: an unfinished one, else the last.
            workManager!!.getWorkInfosByTagLiveData(groupName!!)
                .observe(viewLifecycleOwner, Observer { workInfoList: List<WorkInfo>? ->
                    if (workInfoList == null || workInfoList.size <= 0) {
                        return@Observer
                    }
                    // For states [SUCCEEDED, RUNNING] the RUNNING entry is read; for [FAILED,
                    // SUCCEEDED] none is unfinished, so the last entry, SUCCEEDED, is read.
                    val workInfo = workInfoList.firstOrNull { !it.state.isFinished }
                        ?: workInfoList[workInfoList.size - 1]
                    val data = workInfo.progress
                    // The RUNNING branch acts only when the reported group name matches this
                    // fragment's. FAILED also accepts empty progress, which finished work carries.
                    // SUCCEEDED does not check it.
                    val stickerGroupName = data.getString("key-download-group-name")
                    when (workInfo.state) {
                        WorkInfo.State.RUNNING -> if (stickerGroupName != null && stickerGroupName == groupName) {
                            // Progress is shown only while the worker reports the downloading
                            // state, the fragment is neither FAILED nor USE, and a network is
                            // available.
                            if (data.getInt("key-download-state", 0) == STATE_DOWNLOADING && downloadState != STATE_FAILED && downloadState != STATE_USE && isNetworkAvailable) {
                                downloadState = STATE_DOWNLOADING
                                // The float progress is truncated, so 42.7 shows as 42.
                                val progress = data.getFloat("key-download-progress", 0f).toInt()
                                mDownLoadProgressView.visibility = View.VISIBLE
                                mDownloadText.visibility = View.GONE
                                if (progress > downloadProgress) {
                                    // `post` queues the update on the progress view's message
                                    // queue, not applying it at once.
                                    mDownLoadProgressView.post { mDownLoadProgressView.setProgress(progress) }

                                }
                            }
                        }
                        // The download text was already hidden when the download was clicked, so
                        // only the progress view and use text change here.
                        WorkInfo.State.SUCCEEDED -> {
                            downloadState = STATE_USE
                            mDownLoadProgressView.visibility = View.GONE
                            mDownLoadProgressView.setProgress(0)
                            mDownLoadProgressView.setText(R.string.background_apply)
                            mUseText.visibility = View.VISIBLE
                        }
                        // Moving to FAILED lets the download button start a new request, since the
                        // click handler accepts DEFAULT or FAILED.
                        WorkInfo.State.FAILED -> if (TextUtils.isEmpty(stickerGroupName) || stickerGroupName == groupName) {
                            //如果是下载中的状态，需要将下载状态置为：未下载
                            if (downloadState == STATE_DOWNLOADING || downloadState == STATE_WAITING) {
                                downloadProgress = 0
                                downloadState = STATE_FAILED
                                mDownLoadProgressView.visibility = View.GONE
                                mDownLoadProgressView.setProgress(0)
                                mDownloadText.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                        }
                    }
                })
        }
    }

    /**
     * Returns true when detached, so callers go ahead; it is false only when there is no active
     * network or the active one reports unavailable.
     */
    private val isNetworkAvailable: Boolean
        get() {
            val context = context
            if (context != null) {
                val manager =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = manager.activeNetworkInfo
                return !(info == null || !info.isAvailable)
            }
            return true
        }

    /**
     * `onDestroy` runs before `onDetach`, so `context` is normally still attached when
     * unregistering.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (networkReceiver != null) {
            context?.unregisterReceiver(networkReceiver)
        }
    }

    /**
     * Dispatches on the clicked view's id among close, download and use.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.sticker_detail_close -> {
                if (closeListener != null) {
                    closeListener!!.onClose()
                }
            }
            R.id.sticker_detail_download -> {
                //点击过快，时间间隔500ms
                if (!ClickUtils.isClickAllowed(500)) {
                    return
                }
                val context = context
                if (context != null) {
                    // Checked before any state change, so a click while offline leaves the state
                    // as it was.
                    if (!isNetworkAvailable) {
                        Toast.makeText(context, "no net", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Clicks while WAITING, DOWNLOADING or USE start no new request.
                    if (downloadState == DEFAULT_STATE || downloadState == STATE_FAILED) {
                        downloadState = STATE_WAITING
                        mDownloadText.visibility = View.GONE
                        mDownLoadProgressView.visibility = View.VISIBLE
                        // The progress view shows "0%" until the first RUNNING progress arrives.
                        mDownLoadProgressView.text = "0%"
                        val s = groupName
                        val applicationContext = context.applicationContext
                        // With CONNECTED required, WorkManager holds the request until a network
                        // is present.
                        val constraints = Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                        // The worker receives the name under "groupName"; the same name is the tag
                        // that `observeDownloadState` and `NetworkReceiver` use to find the work.
                        val map: MutableMap<String, String?> = HashMap()
                        map["groupName"] = s
                        val data = Data(map)
                        Data.toByteArrayInternal(data)
                        val workRequest = OneTimeWorkRequest.Builder(
                            DownLoadStickerWork::class.java
                        ).setConstraints(constraints).addTag(s!!).setInputData(data).build()
                        WorkManager.getInstance(applicationContext).enqueue(workRequest)
                        // Attaches the WorkInfo observer again after enqueuing.
                        observeDownloadState()
                    }
                }
            }
            R.id.sticker_detail_use -> {
                //点击过快，时间间隔500ms
                if (!ClickUtils.isClickAllowed(500)) {
                    return
                }
                val activity: Activity? = activity
                // Only a usable group finishes the activity; the result puts the name under the
                // same key the arguments use.
                if (activity != null && downloadState == STATE_USE) {
                    val intent = Intent()
                    intent.putExtra("key_group_name", groupName)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Implemented by the host to react to the close button.
     */
    interface CloseListener {
        fun onClose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only DEFAULT_STATE is visible outside; the other states are private.
     */
    companion object {
        const val DEFAULT_STATE = 0

        /** The detail of the sticker group of this name. */
        @JvmStatic
        fun newInstance(groupName: String?): StickerDetailFragment2 {
            val fragment = StickerDetailFragment2()
            val args = Bundle()
            args.putString("key_group_name", groupName)
            fragment.arguments = args
            return fragment
        }
        /**
         * The state values are distinct Ints from 0 to 4, compared only for equality.
         */
        private const val STATE_WAITING = 1
        private const val STATE_DOWNLOADING = 2
        private const val STATE_FAILED = 3
        private const val STATE_USE = 4
    }

    /**
     * An inner class, so it reads and writes the fragment's state and views directly.
     */
    private inner class NetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Other broadcast actions are ignored.
            if (TextUtils.equals(
                    intent.action,
                    ConnectivityManager.CONNECTIVITY_ACTION
                )
            ) {
                var netWorkState = DEFAULT_STATE
                // Any connectivity loss cancels all work tagged with this group and forces FAILED
                // unless the group is already usable. FAILED re-enables the download button and makes the
                // RUNNING branch ignore late progress.
                if (!isNetworkAvailable) {
                    if (groupName != null && workManager != null) {
                        //取消下载任务
                        workManager!!.cancelAllWorkByTag(groupName!!)
                    }
                    if (downloadState != STATE_USE) {
                        downloadState = STATE_FAILED
                        mDownLoadProgressView.visibility = View.GONE
                        mDownLoadProgressView.setProgress(0)
                        mDownloadText.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
