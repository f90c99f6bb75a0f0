/*
 * Hosts a full-screen photo cutout editor as a dialog. It reads the image source and display
 * options from its arguments, binds the toolbar, sliders and shape lists, and forwards brush,
 * eraser, shape and AI choices to the cutout view and the shape view. Setup launches loadData in
 * the fragment's own coroutine scope and posts a 30 s handler message whose handling falls back to
 * the plain image. refreshSolsaRex, reached through handler message 1, measures the subject box in
 * the AI mask, decides whether AI cutout is usable and calls applyBitmap; applyBitmap installs the
 * image, restores a saved parameter once and re-enables input. Two flags tie the pieces together:
 * canOperate blocks most clicks while a load or save runs, and saving, set by the OK button,
 * decides whether the views' save callbacks reach the CutoutListener.
 */
package app.solsarex

import adapter.CutoutShapeAdapter
import adapter.CutoutShapeGroupAdapter
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bean.CutoutParameter
import bean.ShapeGroup
import bean.ShapeItem
import bean.ShapeState

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.fenvaro.aicutoutlib.view.SolsaRexBgView
import com.fenvaro.aicutoutlib.view.MySolsaRexView
import com.fenvaro.cutout.view.DetailView
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.media.grapher.GrapherNativeBridge

import common.AddressResolver

import app.cutout.dialog.CutoutCancelDialog

import app.help.HelpDialog

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.lang.ref.WeakReference



import segmentation.PortraitSegmentation
import result.CutoutResult

import util.CpuUtils
import util.CutoutConstants


import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * Implements the callbacks of the cutout view, the shape view, both shape adapters, the seek bars
 * and layout changes itself, so every listener registered in onViewCreated is this fragment. It is
 * also a CoroutineScope whose context is taken from scope.
 */
class SolsaRexDialogFragment : DialogFragment(), DetailView.CutoutViewListener,
    View.OnClickListener, SeekBar.OnSeekBarChangeListener, CutoutShapeAdapter.OnShapeClickListener,
    View.OnLayoutChangeListener, CutoutShapeGroupAdapter.OnGroupClickListener, ShapeView.ShapeViewListener, CoroutineScope {


    /**
     * The supervisor job keeps one failed child from cancelling the others, and the main
     * dispatcher makes bare launch calls run on the UI thread; onDestroy cancels it.
     */
    val scope: CoroutineScope
    val logTag = "AiCutout2DialogFragment"


    lateinit var mCutoutCancel: AppCompatImageButton
    lateinit var ivCutoutSmearShut: AppCompatRadioButton
    lateinit var ivCutoutSmear: AppCompatRadioButton
    lateinit var ivCutoutShape: AppCompatRadioButton
    lateinit var ivCutoutRubber: AppCompatRadioButton
    lateinit var ivSolsaRexHelp: AppCompatImageView
    lateinit var mCutoutOk: AppCompatImageButton
    lateinit var mCutoutBg: SolsaRexBgView
    lateinit var mCutoutSeekBar: AppCompatSeekBar  //笔大小
    lateinit var ivCutoutLast: AppCompatImageView
    lateinit var ivCutoutNext: AppCompatImageView
    lateinit var mCutoutRecycler: RecyclerView
    lateinit var rlCutoutShape: LinearLayout
    lateinit var mSolsaRexView: MySolsaRexView
    lateinit var llCutoutAdjust: LinearLayout
    lateinit var mCutoutLoading: LottieAnimationView
    lateinit var ivCutoutReset: AppCompatImageView   //初始
    lateinit var llCutoutOffset: LinearLayout  // 平滑度
    lateinit var tvCutoutOffsetSize: AppCompatTextView // 平滑度 切换
    lateinit var mOffsetSeekBar: AppCompatSeekBar
    lateinit var mCutoutRecyclerTitle: RecyclerView
    lateinit var tvPaintSize: AppCompatTextView // 笔大小文字
    lateinit var tvOffsetSize: AppCompatTextView
    lateinit var mCutoutRadioGroup: LinearLayout
    lateinit var llCutoutAiOperate: LinearLayout
    lateinit var ivCutoutBgSwitch: AppCompatImageView
    lateinit var ivSolsaRex: AppCompatImageView
    lateinit var mShapeView: ShapeView
    lateinit var rlCutout: RelativeLayout
    lateinit var llCutoutDegree: LinearLayout // 羽化
    lateinit var tvCutoutDegreeSize: AppCompatTextView
    lateinit var mDegreeSeekBar: AppCompatSeekBar
    lateinit var tvDegreeSize: AppCompatTextView
    lateinit var ivDegreeMore: AppCompatImageView
    lateinit var ivOffsetMore: AppCompatImageView
    lateinit var tvLastValue: AppCompatTextView
    lateinit var tvNextValue: AppCompatTextView
    lateinit var llStepValue: LinearLayoutCompat
    lateinit var mBottomView: View

    /**
     * Created on the first cancel tap by showLoadingDialog and kept, so a dialog that is still
     * showing is not opened a second time.
     */
    var loadingDialog: CutoutCancelDialog? = null

    /**
     * Brush size is the size seek bar's progress plus one, so progress 0 gives 1 and progress 24
     * gives 25; this start value only holds until onViewCreated reads the bar.
     */
    var paintSize: Float = 25f

    /**
     * Read by updateOperateMode and passed to the cutout view; the key_operate_mode argument sets
     * the starting mode, and a restored parameter may replace it in applyBitmap.
     */
    var operateMode = 1 //0、抠图，1、笔刷，2、形状，3、橡皮擦
    /**
     * This is false while an AI bitmap is loading or a save is running, and most click handlers
     * return early while it is false. onSolsaRexFailed, applyBitmap, onSaveFinished and onSaveDone
     * set it back.
     */
    var canOperate = true
    var dialogShown = true
    /**
     * Set from the return value of undo and redo and from onStepChanged; updateNavButtons maps 1,
     * 2 and 3 to their arrow states and treats any other value as both arrows on.
     */
    var stepState = 3 // 0:可以往前和往后 1:可以往前 2:可以往后 3:都不可以
    /**
     * updateOperateMode reads this in brush and eraser modes to choose which slider row to show,
     * and tapping either slider label flips it.
     */
    var offsetMode = true   //true 显示平滑度  false  显示羽化
    /**
     * applyBitmap applies mCutoutParameter only while this is true and then clears it, so a saved
     * parameter is restored on the first bitmap and not on later ones.
     */
    var needsRefresh = true  //是否需要刷新 page

    /**
     * When false, onViewCreated turns useAi off and creates no segmentation object.
     */
    var aiButtonEnabled = true
    /**
     * Whether AI cutout is wanted. The key_ai_state argument sets it, the AI button and reset
     * change it, and applyBitmap copies it onto the AI button's selected state.
     */
    var useAi = true
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is true,
     * onProgressChanged updates only the bar being dragged; otherwise it re-applies all three bars
     * from their current progress.
     */
    var seekDragging = false
    /**
     * Set by the OK button before a save task starts; the save callbacks pass results to
     * cutoutListener only while it is true.
     */
    var saving = false
    /**
     * Marks that an AI load has been started, so a later toggle that finds a non-null aiBitmap
     * skips loading again.
     */
    var aiRequested = false
    var styleFlag = false
    /**
     * Created in onViewCreated and cleared in onDestroyView, which also drops its pending
     * messages.
     */
    var hideHandler: CutoutHandler? = null
    var hideShape = false
    var changeBarColor = false
    var defaultBackgroundWhite = false  //默认背景是否是白
    /**
     * When false, onSaveFinished and onSaveDone leave the dialog open after a save.
     */
    var dismissCutout = true
    var showAiButton = true

    /**
     * The source image. The AI button starts a load only when it is non-null, and both
     * refreshSolsaRex and onSolsaRexFailed install it through applyBitmap.
     */
    var originalBitmap: Bitmap? = null
    /**
     * Editing state to restore. applyBitmap applies it once, and when it is marked restored,
     * refreshSolsaRex starts no automatic save.
     */
    var mCutoutParameter: CutoutParameter? = null
    /**
     * The AI mask that refreshSolsaRex scans by alpha; onSolsaRexFailed clears it.
     */
    var aiBitmap: Bitmap? = null
    /**
     * This is 1 when refreshSolsaRex found a subject box larger than one eighth of the bitmap on
     * both sides, otherwise 0.
     */
    var aiAvailable = 0
    /**
     * Time of the last AI load or save start. If canOperate is still false more than 20 s later,
     * the next OK or AI tap treats the job as failed.
     */
    var lastAiTime: Long = 0
    var pendingHeight = 0
    var pendingDegree = 0
    /**
     * Shape list adapter. Whenever the highlight moves, its selectedPosition is copied to
     * lastPosition, the new position is set and both rows are redrawn.
     */
    var shapeAdapter: CutoutShapeAdapter? = null
    var titleAdapter: CutoutShapeGroupAdapter? = null
    /**
     * Shape position as passed to the shape list and the cutout view; shapeTitleIndex is the group
     * index into shapeGroups.
     */
    var shapeIndex = 0
    var shapeTitleIndex = 0
    /**
     * These five values come from the fragment arguments and go either to the cutout view or into
     * every CutoutParameter built for the listener.
     */
    var saveType = 0
    var saveName: String? = null
    var imageUri: Uri? = null
    var isUri = false
    var imagePath: String? = null
    /**
     * Must be set before onViewCreated runs; with no listener, the dialog dismisses itself there.
     */
    var cutoutListener: CutoutListener? = null

    /**
     * Its native handle, when non-null, is released in onDestroy.
     */
    var portraitSeg: PortraitSegmentation? = null

    var screenWidth = 0
    var imageWidth = 0
    var imageHeight = 0
    var isScrollingForward = false
    var deviceLevel = 0


    /**
     * Each group's startPosition is an index into the flat shapeList; onGroupClick scrolls the
     * shape list to it, and applyBitmap copies shapeList into the shape adapter.
     */
    var shapeGroups: ArrayList<ShapeGroup> = ArrayList()
    var shapeList: ArrayList<ShapeItem> = ArrayList()

    /**
     * Six rows of drawable ids, one per shape group, holding 16, 8, 10, 36, 9 and 10 entries; the
     * row order matches titleResIds.
     */
    var shapeResIds = arrayOf(
        intArrayOf(
            R.drawable.ic_shape_base_01, R.drawable.ic_shape_base_02,
            R.drawable.ic_shape_base_03, R.drawable.ic_shape_base_04,
            R.drawable.ic_shape_base_05, R.drawable.ic_shape_base_06,
            R.drawable.ic_shape_base_07, R.drawable.ic_shape_base_08,
            R.drawable.ic_shape_base_09, R.drawable.ic_shape_base_10,
            R.drawable.ic_shape_base_11, R.drawable.ic_shape_base_12,
            R.drawable.ic_shape_base_13, R.drawable.ic_shape_base_14,
            R.drawable.ic_shape_base_15, R.drawable.ic_shape_base_16,
        ),
        intArrayOf(
            R.drawable.ic_shape_animal_01, R.drawable.ic_shape_animal_02,
            R.drawable.ic_shape_animal_03, R.drawable.ic_shape_animal_04,
            R.drawable.ic_shape_animal_05, R.drawable.ic_shape_animal_06,
            R.drawable.ic_shape_animal_07, R.drawable.ic_shape_animal_08,
        ),
        intArrayOf(
            R.drawable.ic_shape_plant_01, R.drawable.ic_shape_plant_02,
            R.drawable.ic_shape_plant_03, R.drawable.ic_shape_plant_04,
            R.drawable.ic_shape_plant_05, R.drawable.ic_shape_plant_06,
            R.drawable.ic_shape_plant_07, R.drawable.ic_shape_plant_08,
            R.drawable.ic_shape_plant_09, R.drawable.ic_shape_plant_10,
        ),
        intArrayOf(
            R.drawable.ic_shape_letter_01, R.drawable.ic_shape_letter_02,
            R.drawable.ic_shape_letter_03, R.drawable.ic_shape_letter_04,
            R.drawable.ic_shape_letter_05, R.drawable.ic_shape_letter_06,
            R.drawable.ic_shape_letter_07, R.drawable.ic_shape_letter_08,
            R.drawable.ic_shape_letter_09, R.drawable.ic_shape_letter_10,
            R.drawable.ic_shape_letter_11, R.drawable.ic_shape_letter_12,
            R.drawable.ic_shape_letter_13, R.drawable.ic_shape_letter_14,
            R.drawable.ic_shape_letter_15, R.drawable.ic_shape_letter_16,
            R.drawable.ic_shape_letter_17, R.drawable.ic_shape_letter_18,
            R.drawable.ic_shape_letter_19, R.drawable.ic_shape_letter_20,
            R.drawable.ic_shape_letter_21, R.drawable.ic_shape_letter_22,
            R.drawable.ic_shape_letter_23, R.drawable.ic_shape_letter_24,
            R.drawable.ic_shape_letter_25, R.drawable.ic_shape_letter_26,
            R.drawable.ic_shape_letter_27, R.drawable.ic_shape_letter_28,
            R.drawable.ic_shape_letter_29, R.drawable.ic_shape_letter_30,
            R.drawable.ic_shape_letter_31, R.drawable.ic_shape_letter_32,
            R.drawable.ic_shape_letter_33, R.drawable.ic_shape_letter_34,
            R.drawable.ic_shape_letter_35, R.drawable.ic_shape_letter_36,
        ),
        intArrayOf(
            R.drawable.ic_shape_vehicle_01, R.drawable.ic_shape_vehicle_02,
            R.drawable.ic_shape_vehicle_03, R.drawable.ic_shape_vehicle_04,
            R.drawable.ic_shape_vehicle_05, R.drawable.ic_shape_vehicle_06,
            R.drawable.ic_shape_vehicle_07, R.drawable.ic_shape_vehicle_08,
            R.drawable.ic_shape_vehicle_09,
        ),
        intArrayOf(
            R.drawable.ic_shape_fruit_01, R.drawable.ic_shape_fruit_02,
            R.drawable.ic_shape_fruit_03, R.drawable.ic_shape_fruit_04,
            R.drawable.ic_shape_fruit_05, R.drawable.ic_shape_fruit_06,
            R.drawable.ic_shape_fruit_07, R.drawable.ic_shape_fruit_08,
            R.drawable.ic_shape_fruit_09, R.drawable.ic_shape_fruit_10,
        ),
    )

    /**
     * Group titles, index-aligned with the rows of shapeResIds: base, animal, plant, letter,
     * vehicle and fruit.
     */
    val titleResIds = intArrayOf(
        R.string.cutout_shape_title_base,
        R.string.cutout_shape_title_animal,
        R.string.cutout_shape_title_plant,
        R.string.cutout_shape_title_letter,
        R.string.cutout_shape_title_vehicle,
        R.string.cutout_shape_title_fruit
    )

    /**
     * Passed to the launch in onViewCreated. It only logs, so after a failed load the loading view
     * stays up until the 30 s timeout message runs the failure path, unless that message has been
     * removed.
     */
    @SuppressLint("LongLogTag")
    val exceptionHandler = ExceptionHandler()


    init {
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /**
     * Makes the fragment itself usable as a CoroutineScope, so a bare launch inside it runs in
     * scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * Any zoom other than 1 marks the reset button as having something to undo; this callback
     * never clears it.
     */
    override fun onScaleChanged(f: Float) {
        if (f != 1f) {
            if (!ivCutoutReset.isSelected) ivCutoutReset.isSelected = true
        }
    }

    /**
     * The new index is compared with the old one before it is overwritten, to tell whether the bar
     * moved right; shapeIndex goes back to 0 for the new group.
     */
    override fun onGroupClick(index: Int) {
        val next = index >= shapeTitleIndex
        shapeTitleIndex = index
        shapeIndex = 0
        if (shapeList != null) {
            val group = shapeGroups!![index]
            val position: Int = group.startPosition
            // scrollToPosition only brings an item into view, so a target ahead of the list lands
            // at its trailing edge; aiming five past startPosition pulls the group's first shape
            // further in. Example: a group starting at 16, reached from an earlier group, scrolls
            // to 21.
            if (next) {
                mCutoutRecycler.scrollToPosition(position + 5)
            } else {
                mCutoutRecycler.scrollToPosition(position)
            }
        }
    }

    /**
     * position indexes the flat shapeList, not the group. The cutout view gets both the group and
     * the shape positions, and the shape view gets the shape's path.
     */
    override fun onShapeClick(position: Int) {
        shapeIndex = position
        if (shapeList != null) {
            val titleIndex = shapeTitleIndex
            mSolsaRexView.setShapeTitlePosition(titleIndex)
            mSolsaRexView.setShapePosition(shapeIndex)
            val bean: ShapeItem = shapeList!![position]
            mShapeView.setShapePath(bean.path)
        }
    }

    /**
     * Stores the old selection in lastPosition, sets the selection to -1 and redraws the old row
     * so its highlight goes away.
     */
    override fun onClearShapeSelection() {
        val adapter = shapeAdapter
        if (adapter != null) {
            adapter.lastPosition = adapter.selectedPosition
            val last = adapter.lastPosition
            adapter.selectedPosition = -1
            adapter.notifyItemChanged(last)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    /**
     * Results are forwarded only after the OK button has set saving. Background saves started
     * earlier, as in refreshSolsaRex, reach no listener.
     */
    override fun onCutoutSaved(bitmap: Bitmap?, path: String?) {
        if (saving) {
            // The last argument is true when the white background is shown, because a selected
            // background switch means the black one.
            cutoutListener?.onSave(
                bitmap, path, mSolsaRexView.getCutoutParameter(
                    imagePath,
                    imageUri,
                    isUri,
                    !ivCutoutBgSwitch.isSelected
                )
            )
        }
    }

    /**
     * Shape saves attach the shape state and set isShape so the listener can restore shape mode
     * later, and they report through onSaveFinished rather than onSave.
     */
    override fun onShapeSaved(bitmap: Bitmap?, path: String?, bezierData: ShapeState?) {
        if (saving && cutoutListener != null) {
            val parameter: CutoutParameter = mSolsaRexView.getCutoutParameter(
                imagePath,
                imageUri,
                isUri,
                !ivCutoutBgSwitch.isSelected
            )
            parameter.shapeState = bezierData
            parameter.isShape = true
            cutoutListener!!.onSaveFinished(bitmap, path, parameter)
        }
    }

    /**
     * Hides the loading view and re-enables input in every case. The dialog closes only when
     * isSave is true, an activity is attached and alive, and dismissCutout allows it.
     */
    override fun onSaveFinished(isSave: Boolean) {
        mCutoutLoading.visibility = View.GONE
        canOperate = true
        // activity is checked first because requireActivity throws when the fragment is detached.
        if (isSave && activity != null) {
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed && dismissCutout) {
                dismiss()
            }
        }
    }

    /**
     * Behaves like onSaveFinished with isSave taken as true.
     */
    override fun onSaveDone() {
        mCutoutLoading.visibility = View.GONE
        canOperate = true
        if (activity != null) {
            if (!requireActivity().isFinishing && !requireActivity().isDestroyed && dismissCutout) {
                dismiss()
            }
        }
    }

    /**
     * Both bitmaps are ignored; only the current parameter goes to onCutoutDone, and only while
     * saving is set.
     */
    override fun onCutoutCropped(originalCrop: Bitmap?, kept: Bitmap?) {
        if (saving) {
            cutoutListener?.onCutoutDone(
                mSolsaRexView.getCutoutParameter(
                    imagePath,
                    imageUri,
                    isUri,
                    !ivCutoutBgSwitch.isSelected
                )
            )
        }
    }

    /**
     * Any step change marks the reset button active, then the arrows and the step counts follow
     * the view's report.
     */
    override fun onStepChanged(state: Int, backStep: Int, forwardStep: Int) {
        stepState = state
        ivCutoutReset.isSelected = true
        updateStepValues(backStep, forwardStep)
        updateNavButtons()
    }

    /**
     * A save that ends without a result is reported to the listener as onReset, and only while
     * saving is set.
     */
    override fun onCutoutSavedWithoutResult(bmp: Bitmap?, s: String?) {
        if (saving) {
            val listener = cutoutListener
            if (listener != null) {
                mSolsaRexView.getCutoutParameter(imagePath, imageUri, isUri, !ivCutoutBgSwitch.isSelected)
                listener.onReset()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The transparent style gives a bare dialog; window size, gravity and bar handling are set
     * later in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(
            requireContext(), R.style.DialogTransparent
        )
        return dialog
    }

    /**
     * attachToRoot is false because the dialog fragment adds the view to its dialog itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_new_two_cutout_fragment, container, false)
    }


    /**
     * Runs on every start, so the window layout is applied again whenever the dialog returns to
     * the foreground. With styleFlag set, the window keeps whatever its style gives.
     */
    override fun onStart() {
        super.onStart()
        if (!styleFlag) {
            val dialog = requireDialog()
            val window = dialog.window
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.decorView.setPadding(0, 0, 0, 0)
                // With changeBarColor, the window matches its parent and draws behind the status
                // and navigation bars in the cutout bar color; otherwise it is sized to the
                // display's pixel metrics.
                if (changeBarColor) {
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val params = window.attributes
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                    params.gravity = Gravity.BOTTOM
                    params.windowAnimations = android.R.style.Animation_InputMethod
                    window.attributes = params
                    // The layout flags let content extend under the status bar, and
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar color setters to
                    // take effect.
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    val barColor = ContextCompat.getColor(requireActivity(), R.color.cutout2_bar_navigation_color)
                    window.navigationBarColor = barColor
                    window.statusBarColor = barColor
                } else {
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val params = window.attributes
                    val metrics = DisplayMetrics()
                    window.windowManager.defaultDisplay.getMetrics(metrics)
                    val width = metrics.widthPixels
                    val height = metrics.heightPixels
                    params.width = width
                    params.height = height
                    params.gravity = Gravity.BOTTOM
                    params.windowAnimations = android.R.style.Animation_InputMethod
                    window.attributes = params
                }
            }
        }
    }


    /**
     * Fallback when the AI mask fails or times out. The mask is dropped and the original image is
     * installed through applyBitmap, which also hides the loading view and sets canOperate back;
     * then AI is turned off in the view. Handler message 2 calls it, and so do OK or AI taps that
     * find a job blocked for over 20 s.
     */
    fun onSolsaRexFailed() {
        canOperate = true
        aiBitmap = null
        mSolsaRexView.setAiBitmap(null)
        applyBitmap(originalBitmap)
        mSolsaRexView.setUseAi(false)
        Toast.makeText(requireActivity(), R.string.cutout_ai_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the arguments, binds and wires every view, measures the device, sets up the shape
     * lists and tools, and starts the load with its timeout. The views must be bound before
     * updateNavButtons and updateOperateMode touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val arguments = this.arguments
        if (arguments != null) {
            // Each read falls back to the field's current value, so missing keys keep the defaults
            // declared above.
            saveType = arguments.getInt("SaveType", 0)
            saveName = arguments.getString("SaveName", "")
            val uri = arguments.getString("imageUri", "")
            isUri = arguments.getBoolean("isUri", false)
            // 扩展
            operateMode = arguments.getInt("key_operate_mode", operateMode)
            useAi = arguments.getBoolean("key_ai_state", useAi)
            showAiButton =
                arguments.getBoolean("key_is_show_ai_button", true)
            hideShape =
                arguments.getBoolean("key_is_hide_shape", hideShape)
            styleFlag = arguments.getBoolean("key_style", styleFlag)
            dismissCutout = arguments.getBoolean("key_dismiss_cutout", dismissCutout)
            changeBarColor =
                arguments.getBoolean("key_change_bar_color", changeBarColor)
            defaultBackgroundWhite =
                arguments.getBoolean(
                    "key_default_background_white",
                    defaultBackgroundWhite
                )//创建页面时，默认背景是否是白的
            // The uri and the path are kept only when non-empty; with neither and no
            // originalBitmap, the dialog dismisses below.
            if (!TextUtils.isEmpty(uri)) {
                imageUri = Uri.parse(uri)
            }
            val path = arguments.getString("imagePath")
            if (!TextUtils.isEmpty(path)) {
                imagePath = path
            }
            // Unless styleFlag is set, the host activity's own bars are recolored too, not only
            // the dialog window.
            if (!styleFlag) {
                val activity = requireActivity()
                val statusColor = ContextCompat.getColor(
                    requireActivity(),
                    R.color.cutout2_bar_navigation_color
                )
                val window = activity.window
                window.statusBarColor = statusColor
                window.navigationBarColor = statusColor
            }
        }
        // dismiss() does not leave this method, so the rest of the setup still runs.
        if (imageUri == null && TextUtils.isEmpty(imagePath) && originalBitmap == null) {
            dismiss()
        }

        val decorView: ConstraintLayout? = requireView().findViewById(R.id.main_constrain)

        mSolsaRexView = requireView().findViewById(R.id.cutout)
        mCutoutCancel = requireView().findViewById(R.id.ai_cutout_cancel)
        ivCutoutSmear = requireView().findViewById(R.id.cutout_smear)
        ivCutoutShape = requireView().findViewById(R.id.cutout_shape)
        ivCutoutRubber = requireView().findViewById(R.id.cutout_rubber)
        ivSolsaRexHelp = requireView().findViewById(R.id.ai_cutout_help)
        mCutoutOk = requireView().findViewById(R.id.ai_cutout_ok)
        mCutoutBg = requireView().findViewById(R.id.cutout_bg)
        mCutoutSeekBar = requireView().findViewById(R.id.cutout_seekBar)
        ivCutoutLast = requireView().findViewById(R.id.cutout_last)
        ivCutoutNext = requireView().findViewById(R.id.cutout_next)
        rlCutoutShape = requireView().findViewById(R.id.rl_cutout_shape)
        mCutoutRecycler = requireView().findViewById(R.id.cutout_recycler)
        llCutoutAdjust = requireView().findViewById(R.id.ll_cutout_adjust)
        mCutoutLoading = requireView().findViewById(R.id.cutout_loading)
        ivCutoutSmearShut = requireView().findViewById(R.id.cutout_smear_shut)
        ivCutoutReset = requireView().findViewById(R.id.cutout_reset)
        llCutoutOffset = requireView().findViewById(R.id.ll_cutout_offset)
        tvCutoutOffsetSize = requireView().findViewById(R.id.editor_cutout_offset_size)
        mOffsetSeekBar = requireView().findViewById(R.id.cutout_offset_seekBar)
        mCutoutRecyclerTitle = requireView().findViewById(R.id.cutout_recycler_title)
        tvOffsetSize = requireView().findViewById(R.id.tv_offset_size)
        tvPaintSize = requireView().findViewById(R.id.tv_paint_size)
        mCutoutRadioGroup = requireView().findViewById(R.id.cutout_radio_group)
        llCutoutAiOperate = requireView().findViewById(R.id.ll_cutout_ai_operate)
        ivCutoutBgSwitch = requireView().findViewById(R.id.cutout_bg_switch)
        ivSolsaRex = requireView().findViewById(R.id.ai_cutout)
        mShapeView = requireView().findViewById(R.id.cutout_shape_view)
        rlCutout = requireView().findViewById(R.id.rl_cutout)
        rlCutout.addOnLayoutChangeListener(this)
        llCutoutDegree = requireView().findViewById(R.id.ll_cutout_degree)
        tvCutoutDegreeSize = requireView().findViewById(R.id.editor_cutout_degree_size)
        mDegreeSeekBar = requireView().findViewById(R.id.cutout_degree_seekBar)
        tvDegreeSize = requireView().findViewById(R.id.tv_degree_size)
        ivDegreeMore = requireView().findViewById(R.id.cutout_degree_more)
        ivOffsetMore = requireView().findViewById(R.id.cutout_offset_more)
        tvLastValue = requireView().findViewById(R.id.cutout_last_value)
        tvNextValue = requireView().findViewById(R.id.cutout_next_value)
        llStepValue = requireView().findViewById(R.id.cutout_step_value)
        mBottomView = requireView().findViewById(R.id.cutout_bottom_view)
        val cutoutAiMain: ConstraintLayout = requireView().findViewById(R.id.cutout_ai_main)

        mCutoutCancel.setOnClickListener(this)
        ivCutoutSmearShut.setOnClickListener(this)
        ivCutoutSmear.setOnClickListener(this)
        ivCutoutShape.setOnClickListener(this)
        ivCutoutRubber.setOnClickListener(this)
        mCutoutOk.setOnClickListener(this)
        mCutoutSeekBar.setOnSeekBarChangeListener(this)
        mOffsetSeekBar.setOnSeekBarChangeListener(this)
        ivCutoutLast.setOnClickListener(this)
        ivCutoutNext.setOnClickListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegreeSize.setOnClickListener(this)
        mDegreeSeekBar.setOnSeekBarChangeListener(this)
        ivCutoutReset.setOnClickListener(this)
        ivSolsaRexHelp.setOnClickListener(this)
        ivCutoutBgSwitch.setOnClickListener(this)
        mSolsaRexView.setCutoutViewListener(this)
        mShapeView.setShapeViewListener(this)
        ivSolsaRex.setOnClickListener(this)

        dialog?.setOnKeyListener(DialogKeyListener(this))

        // -1 is MATCH_PARENT, so the cutout area fills its parent layout.
        var layoutParams = rlCutout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = -1
        layoutParams.height = -1
        rlCutout.setLayoutParams(layoutParams)


        if (!styleFlag) {
            // On API 23 and lower, the mode bar gets a 20 dp bottom margin.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                layoutParams = mCutoutRadioGroup.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = CutoutConstants.dpToPx(activity, 20f)
                mCutoutRadioGroup.layoutParams = layoutParams
            }
        }

        if (cutoutListener == null) {
            dismiss()
        }

        hideHandler = CutoutHandler(this)

        val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            activity
        )
        sp.getBoolean("key_is_first_load", true)


        // 获取用于抠图算法的级别
        val mActivityManager: ActivityManager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        mActivityManager.getMemoryInfo(memoryInfo)
        val size = memoryInfo.totalMem / (1024 * 1024)
        val memoryLevel: Int = when {
            size <= 2000 -> {
                0
            }
            size <= 3000 -> {
                1
            }
            size <= 4000 -> {
                2
            }
            size <= 6000 -> {
                3
            }
            else -> {
                4
            }
        }
        var hardware: String
        try {
            // Only the last line read survives the loop. If that line contains "Hardware", the
            // text after the first colon and its following whitespace is used; otherwise
            // Build.HARDWARE is used. The split limit of 2 keeps any later colons in the value.
            var cpuInfo = ""
            BufferedReader(FileReader("/proc/cpuinfo")).use { br ->
                while (true) {
                    val line = br.readLine() ?: break
                    cpuInfo = line
                }
            }
            hardware = if (cpuInfo.contains("Hardware")) {
                cpuInfo.split(Regex(":\\s+"), 2)[1]
            } else {
                Build.HARDWARE
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            hardware = Build.HARDWARE
        } catch (e: IOException) {
            e.printStackTrace()
            hardware = Build.HARDWARE
        }
        // result holds the highest maximum core frequency found, in kHz as the cpufreq files
        // report it, or -1 when nothing could be read.
        var result = -1
        try {
            var cpuIndex = 0
            // Each pass reads core cpuIndex and continues; once cpuIndex reaches the core count,
            // the /proc/cpuinfo fallback may run and the loop ends.
            while (true) {
                // the core count is read again on every pass
                var cores: Int
                try {
                    cores = CpuUtils.readCoreCount("/sys/devices/system/cpu/possible")
                    // The possible range is tried first, then present, then a count of the
                    // directory entries the filter accepts. A -1 from a failing read or an
                    // exception counts as no cores, which sends the loop straight to the fallback.
                    if (cores == -1) {
                        cores = CpuUtils.readCoreCount("/sys/devices/system/cpu/present")
                    }
                    if (cores == -1) {
                        cores = File("/sys/devices/system/cpu/").listFiles(CpuUtils.cpuFilter)!!.size
                    }
                } catch (e: SecurityException) {
                    cores = -1
                } catch (e: NullPointerException) {
                    cores = -1
                }
                if (cpuIndex < cores) {
                    val cpuFrequency = "/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq"
                    val fCpuFreq = File(cpuFrequency)
                    if (fCpuFreq.exists() && fCpuFreq.canRead()) {
                        // Up to 128 bytes are read and only the leading digits are parsed.
                        // Example: "2841600\n" gives 2841600 kHz; a file with no leading digits
                        // throws NumberFormatException, which is swallowed, and that core is
                        // skipped.
                        val buffer = ByteArray(128)
                        val fReader = FileInputStream(fCpuFreq)
                        try {
                            fReader.read(buffer)
                            var endIndex = 0
                            while (Character.isDigit(buffer[endIndex].toInt()) && endIndex < 128) {
                                endIndex++
                            }
                            val freqBound = String(buffer, 0, endIndex).toInt()
                            if (freqBound > result) {
                                result = freqBound
                            }
                        } catch (e: NumberFormatException) {
                        } finally {
                            fReader.close()
                        }
                    }
                    cpuIndex++
                    continue
                }
                // Fallback when no core file gave a value: the first 1024 bytes of /proc/cpuinfo
                // are searched for a line beginning with "cpu MHz".
                if (result == -1) {
                    val fReader = FileInputStream("/proc/cpuinfo")
                    try {
                        var key = -1
                        val buffer = ByteArray(1024)
                        try {
                            val count = fReader.read(buffer)
                            var i = 0
                            search@ while (i < count) {
                                val current = buffer[i].toInt()
                                // A match may start at the very first byte or right after byte 10,
                                // the line feed; that byte is skipped so i points at the start of
                                // the line.
                                if (current == 10 || i == 0) {
                                    if (current == 10) i++
                                    for (j in i until count) {
                                        // textIndex is the position inside "cpu MHz". The first
                                        // mismatch abandons this line, and reaching index 6 means
                                        // all seven characters matched, so the value is parsed
                                        // from there and the outer search ends.
                                        val textIndex = j - i
                                        if (buffer[j].toInt() != "cpu MHz"[textIndex].code) {
                                            break
                                        }
                                        if (textIndex == 6) {
                                            key = CpuUtils.extractValue(j, buffer)
                                            break@search
                                        }
                                    }
                                }
                                i++
                            }
                        } catch (e: IOException) {
                            key = -1
                        } catch (e: NumberFormatException) {
                            key = -1
                        }
                        // MHz times 1000 gives kHz to compare with the core files. A failed parse
                        // leaves key at -1, giving -1000, which cannot raise result.
                        val value = key * 1000
                        if (value > result) {
                            result = value
                        }
                    } finally {
                        fReader.close()
                    }
                }
                break
            }
        } catch (e: IOException) {
            result = -1
        }


        // result / 1000 turns kHz into MHz: up to 1600 gives 0, up to 2000 gives 1, up to 2500
        // gives 2, and higher gives 3. Example: 2841600 kHz is 2841 MHz, so level 3; a result of
        // -1 divides to 0 and gives level 0.
        val cpuLevel = when {
            result / 1000 <= 1600 -> {
                0
            }
            result / 1000 <= 2000 -> {
                1
            }
            result / 1000 <= 2500 -> {
                2
            }
            else -> {
                3
            }
        }

        // Branches are tried in order, so low memory or a cpu level of 0 wins first. Examples:
        // memory 2 with cpu 2 gives 1; memory 4 with cpu 3 gives 2; memory 3 with cpu 1 reaches
        // else and gives 1.
        deviceLevel = when {
            memoryLevel == 0 || memoryLevel == 1 || cpuLevel == 0 -> 0
            memoryLevel == 2 && cpuLevel >= 1 -> 1
            memoryLevel <= 2 -> -1
            cpuLevel > 1 -> 2
            else -> 1
        }


        val mRequestOptions: RequestOptions =
            RequestOptions().transform(MultiTransformation(CenterInside(), RoundedCorners(20)))
        Glide.with(this).asDrawable().apply(mRequestOptions)

        // Both lists scroll horizontally and report clicks back to this fragment; the scroll
        // listener on the shape list is given the fragment too.
        shapeAdapter = CutoutShapeAdapter(activity)
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mCutoutRecycler.layoutManager = layoutManager
        mCutoutRecycler.adapter = shapeAdapter
        shapeAdapter!!.shapeClickListener = this
        mCutoutRecycler.addOnScrollListener(ShapeScrollListener(this))

        titleAdapter = CutoutShapeGroupAdapter(activity)
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mCutoutRecyclerTitle.layoutManager = linearLayoutManager
        mCutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.groupClickListener = this
        mSolsaRexView.setSaveType(saveType)
        mSolsaRexView.setSaveName(saveName)
        mShapeView.setSaveName(saveName)
        // The three values are pushed to the cutout view before any bitmap exists, so drawing
        // starts with the bar's current size.
        paintSize = mCutoutSeekBar.progress.toFloat() + 1
        tvPaintSize.text = paintSize.toInt().toString()
        mSolsaRexView.setPaintSize(paintSize)
        mSolsaRexView.setDrawMode(true)
        mSolsaRexView.invalidate()
        // A selected switch means the black background. The white default decodes the white tile
        // and gives it to both the background view and the cutout view, while the black default
        // only sets the switch.
        if (defaultBackgroundWhite) {
            ivCutoutBgSwitch.isSelected = false
            val bg: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.cutout_bg_white)
            mCutoutBg.setCutoutBackgroundBitmap(bg)
            mSolsaRexView.setCutoutBackground(bg, !ivCutoutBgSwitch.isSelected)
        } else {
            ivCutoutBgSwitch.isSelected = true
        }
        // The adjust row stays hidden until updateOperateMode shows it for brush or eraser.
        llCutoutAdjust.visibility = View.INVISIBLE
        updateNavButtons()
        updateOperateMode(operateMode)
        // updateOperateMode only changes buttons and rows, so the mode is also passed to the
        // cutout view.
        mSolsaRexView.setOperateMode(operateMode)
        // The loading view stays up until applyBitmap or onSolsaRexFailed hides it.
        mCutoutLoading.visibility = View.VISIBLE

        val dm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        dm.defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels
        // With AI allowed, the button mirrors useAi and a segmentation object is created;
        // otherwise AI is forced off.
        if (aiButtonEnabled) {
            ivSolsaRex.setSelected(useAi)
            requireContext()
            portraitSeg = PortraitSegmentation()
        } else {
            useAi = false
            ivSolsaRex.setSelected(false)
        }
        if (!showAiButton) ivSolsaRex.visibility = View.GONE
        // Message 2 reaches CutoutHandler after 30 s and runs onSolsaRexFailed. x0 removes any
        // message still pending.
        hideHandler?.sendEmptyMessageDelayed(2, 30000)
        // loadData runs in scope on the main dispatcher, and exceptionHandler receives whatever it
        // throws.
        launch(exceptionHandler) { loadData() }
        //  配置是否隐藏形状抠图功能
        if (hideShape) {
            ivCutoutShape.visibility = View.GONE
        }

        // When the system reports no navigation bar height, a bottom spacer view is shown;
        // otherwise the spacer is hidden.
        val resources: Resources = requireActivity().resources
        val rid: Int = resources
            .getIdentifier(
                "navigation_bar_height",
                "dimen", "android")
        if (resources.getDimensionPixelSize(rid) <= 0) {
            mBottomView.visibility = View.VISIBLE
        } else {
            mBottomView.visibility = View.GONE
        }
    }


    /**
     * Dispatches on the view id. Most tool branches return early until the cutout view has loaded,
     * and while canOperate is false.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.ai_cutout_cancel) {
//            取消
            if (!canOperate) return
            // Cancel only opens the confirm dialog; what happens next is up to that dialog's
            // callback.
            showLoadingDialog()
        } else if (id == R.id.ai_cutout_ok) {
//            确定
            if (!canOperate && System.currentTimeMillis() - lastAiTime > 20000) {
                onSolsaRexFailed()
            }
            if (!mSolsaRexView.isLoaded || !canOperate) return
            // A visible loading view also blocks saving.
            if (mCutoutLoading.visibility == View.VISIBLE) return
            val tempTime = System.currentTimeMillis()
            // A 500 ms debounce shared through AddressResolver.lastClickTime; the time is stored
            // even for a rejected tap. Example: taps at 0, 300 and 600 ms are accepted, rejected
            // and rejected, since each comes under 500 ms after the one before.
            val clickAllowed = tempTime - AddressResolver.lastClickTime >= 500
            AddressResolver.lastClickTime = tempTime
            if (!clickAllowed) return
            // saving must be set before the task runs so its callbacks forward results; canOperate
            // stays false until onSaveFinished or onSaveDone.
            saving = true
            mCutoutLoading.visibility = View.VISIBLE
            mSolsaRexView.setSave(true)
            // Shape mode saves through the shape view and every other mode through the cutout
            // view; a task starts only when that view's task state is 0.
            if (operateMode == 2) {
                if (mShapeView.shapeTaskState == 0) {
                    mShapeView.ShapeSaveTask().execute()
                }
            } else {
                if (mSolsaRexView.cutoutTaskState == 0) {
                    mSolsaRexView.CutoutSaveTask().execute()
                }
            }
            lastAiTime = System.currentTimeMillis()
            canOperate = false
        } else if (id == R.id.ai_cutout_help) {
            HelpDialog(requireActivity()).show()
        } else if (id == R.id.cutout_smear_shut) {
//          抠图
            if (!mSolsaRexView.isLoaded || !canOperate) return
            llCutoutAiOperate.visibility = View.VISIBLE
            rlCutoutShape.visibility = View.GONE
            operateMode = 0
            mCutoutSeekBar.isEnabled = false
            mSolsaRexView.setDrawMode(true)
            mSolsaRexView.invalidate()
            mSolsaRexView.setOperateMode(operateMode)
            ivCutoutBgSwitch.visibility = View.VISIBLE
            mShapeView.visibility = View.GONE
            mSolsaRexView.setVisibility(View.VISIBLE)
            updateOperateMode(operateMode)
        } else if (id == R.id.cutout_smear) {
//          笔刷
            if (!mSolsaRexView.isLoaded || !canOperate) return
            llCutoutAiOperate.visibility = View.VISIBLE
            operateMode = 1
            rlCutoutShape.visibility = View.GONE
            mCutoutSeekBar.isEnabled = true
            mSolsaRexView.setDrawMode(true)
            mSolsaRexView.invalidate()
            mSolsaRexView.setOperateMode(operateMode)
            ivCutoutBgSwitch.visibility = View.VISIBLE
            mShapeView.visibility = View.GONE
            mSolsaRexView.setVisibility(View.VISIBLE)
            updateOperateMode(operateMode)
        } else if (id == R.id.cutout_rubber) {
//          橡皮擦
            if (!mSolsaRexView.isLoaded || !canOperate) return
            llCutoutAiOperate.visibility = View.VISIBLE
            operateMode = 3
            rlCutoutShape.visibility = View.GONE
            mCutoutSeekBar.isEnabled = true
            mSolsaRexView.setDrawMode(true)
            mSolsaRexView.invalidate()
            ivCutoutBgSwitch.visibility = View.VISIBLE
            mSolsaRexView.setOperateMode(operateMode)
            mShapeView.visibility = View.GONE
            mSolsaRexView.setVisibility(View.VISIBLE)
            updateOperateMode(operateMode)
        } else if (id == R.id.cutout_shape) {
//          形状
            if (!mSolsaRexView.isLoaded || !canOperate) return
            llCutoutAiOperate.visibility = View.INVISIBLE
            operateMode = 2
            rlCutoutShape.visibility = View.VISIBLE
            ivCutoutBgSwitch.visibility = View.GONE
            mSolsaRexView.setOperateMode(operateMode)
            if (shapeGroups != null && shapeTitleIndex < shapeGroups!!.size) {
                val group = shapeGroups!![shapeTitleIndex]
                val list: List<ShapeItem?>? = group.items
                if (list != null) {
                    if (shapeIndex < list.size) {
                        mShapeView.setShapePath(shapeGroups!![shapeTitleIndex].items[shapeIndex].path)
                    }
                }
            }
            // The adapter highlight moves to shapeIndex by redrawing the old row and the new one.
            val adapter = shapeAdapter!!
            adapter.lastPosition = adapter.selectedPosition
            val last = adapter.lastPosition
            adapter.selectedPosition = shapeIndex
            adapter.notifyItemChanged(last)
            adapter.notifyItemChanged(adapter.selectedPosition)
            updateOperateMode(operateMode)
            mShapeView.visibility = View.VISIBLE
            mSolsaRexView.setVisibility(View.INVISIBLE)
        } else if (id == R.id.cutout_last) {
//          回退
            if (!mSolsaRexView.isLoaded || !canOperate) return
            // undo and redo return the new step state, and the view's lastSize and nextSize give
            // the counts shown beside the arrows.
            stepState = mSolsaRexView.undo()
            updateNavButtons()
            mSolsaRexView.setDrawMode(true)
            updateStepValues(mSolsaRexView.lastSize, mSolsaRexView.nextSize)
        } else if (id == R.id.cutout_next) {
//         前进
            if (!mSolsaRexView.isLoaded || !canOperate) return
            stepState = mSolsaRexView.redo()
            updateNavButtons()
            updateStepValues(mSolsaRexView.lastSize, mSolsaRexView.nextSize)
            mSolsaRexView.setDrawMode(true)
            mSolsaRexView.invalidate()
        } else if (id == R.id.cutout_reset) {
            // Reset turns AI off, clears the step history and its counts, and disables both
            // arrows.
            ivCutoutReset.isSelected = false
            ivCutoutLast.isEnabled = false
            ivCutoutNext.isEnabled = false
            ivSolsaRex.isSelected = false
            mSolsaRexView.invalidate()
            mSolsaRexView.setDrawMode(true)
            useAi = false
            mSolsaRexView.setUseAi(false)
            mSolsaRexView.resetSteps()
            updateStepValues(0, 0)
        } else if (id == R.id.cutout_bg_switch) {
//          背景切换
            val bg: Bitmap
            if (ivCutoutBgSwitch.isSelected) {
                ivCutoutBgSwitch.isSelected = false
                bg = BitmapFactory.decodeResource(resources, R.drawable.cutout_bg_white)
            } else {
                ivCutoutBgSwitch.isSelected = true
                bg = BitmapFactory.decodeResource(resources, R.drawable.img_cutout_black)
            }
            mCutoutBg.setCutoutBackgroundBitmap(bg)
            mSolsaRexView.setCutoutBackground(bg, !ivCutoutBgSwitch.isSelected)
        } else if (id == R.id.ai_cutout) {
//          Ai抠图
            if (!canOperate && System.currentTimeMillis() - lastAiTime > 20000) {
                onSolsaRexFailed()
            }
            if (!mSolsaRexView.isLoaded || !canOperate) return
            if (!CutoutConstants.allowClick(500)) return
            //       切换AI抠图
            mSolsaRexView.setChangeAi(true)
            // Turning AI on. A first request, or one with no mask yet, loads the mask; a mask
            // already judged usable is just redrawn; otherwise the toggle is undone, because the
            // last scan found no subject large enough.
            if (!ivSolsaRex.isSelected) {
                useAi = true
                ivSolsaRex.isSelected = true
                mSolsaRexView.setUseAi(true)
                ivCutoutReset.isSelected = true
                if (aiBitmap == null || !aiRequested) {
                    //           启用AI抠图
                    aiRequested = true
                    mCutoutLoading.visibility = View.VISIBLE
                    if (originalBitmap != null) {
                        // Operations stay blocked until the coroutine's result reaches
                        // refreshSolsaRex or the failure path.
                        canOperate = false
                        lastAiTime = System.currentTimeMillis()
                        // lifecycleScope ties this load to the fragment's lifecycle, and
                        // Dispatchers.Default keeps the work off the main thread.
                        lifecycleScope.launch(Dispatchers.Default) { loadBitmap() }
                    }
                } else if (aiAvailable > 0) {
                    mSolsaRexView.invalidate()
                } else {
                    ivSolsaRex.isSelected = false
                    mSolsaRexView.setUseAi(false)
                    ivCutoutReset.isSelected = false
                }
            } else {
                useAi = false
                mSolsaRexView.setUseAi(false)
                ivSolsaRex.isSelected = false
                mSolsaRexView.invalidate()
            }
            // Either way, the step history is cleared and both arrows are disabled.
            ivCutoutLast.isEnabled = false
            ivCutoutNext.isEnabled = false
            updateStepValues(0, 0)
            mSolsaRexView.resetSteps()
        } else if (id == R.id.editor_cutout_offset_size) {
//          平滑度
            offsetMode = false
            llCutoutDegree.visibility = View.VISIBLE
            llCutoutOffset.visibility = View.GONE
        } else if (id == R.id.editor_cutout_degree_size) {
//          羽化
            offsetMode = true
            llCutoutDegree.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps a single cancel dialog. It returns while a dialog exists and is either showing or the
     * fragment is detached; otherwise it builds a new dialog whose callback gets both the fragment
     * and that dialog.
     */
    fun showLoadingDialog() {
        if (loadingDialog != null && (activity == null || loadingDialog!!.isShowing)) {
            return
        }
        val dialog = CutoutCancelDialog(requireActivity())
        loadingDialog = dialog
        dialog.cancelListener = FragmentDialogCallback(this, dialog)
        dialog.show()
    }


    /**
     * While dragging, only the moved bar is applied and a preview point is shown. Otherwise, as
     * for changes made in code, all three bars are read again and applied.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekDragging) {
            if (seekBar!!.id == R.id.cutout_seekBar) {
                mSolsaRexView.setShowPoint(true)
                // This is progress + 1f, so progress 24 gives 25.
                paintSize = progress + 1.toFloat()
                mSolsaRexView.setPaintSize(paintSize)
                mSolsaRexView.invalidate()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.cutout_offset_seekBar) {
                mSolsaRexView.setShowPoint(true)
                run {
                    // The offset is the negated progress in dp, converted to pixels. Example:
                    // progress 10 becomes -10 dp before the conversion.
                    val p = -seekBar.progress
                    mSolsaRexView.setOffset(CutoutConstants.dpToPx(activity, p.toFloat()).toFloat())
                }
                tvOffsetSize.text = "" + seekBar.progress
            } else if (seekBar.id == R.id.cutout_degree_seekBar) {
                // Feather width is the progress divided by 6 before API 28 and by 3 from API 28
                // on, using integer division. Example: progress 20 gives 3 or 6.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    mSolsaRexView.setGradientWidth(progress / 6)
                } else {
                    mSolsaRexView.setGradientWidth(progress / 3)
                }
                tvDegreeSize.text = progress.toString()
            }
        } else {
            // 笔刷大小
            run {
                paintSize = mCutoutSeekBar.progress + 1.toFloat()
                mSolsaRexView.setPaintSize(paintSize)
                tvPaintSize.text = paintSize.toInt().toString()
            }
            run {
                val p = mOffsetSeekBar.progress
                mSolsaRexView.setOffset(-CutoutConstants.dpToPx(activity, p.toFloat()).toFloat())
                tvOffsetSize.text = "" + p
            }
            val g = mDegreeSeekBar.progress
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mSolsaRexView.setGradientWidth(g / 6)
            } else {
                mSolsaRexView.setGradientWidth(g / 3)
            }
            tvDegreeSize.text = g.toString() + ""
            mSolsaRexView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seekDragging = true
    }

    /**
     * Ends the drag by hiding the preview point and applying the bar's final value once more. The
     * activity check guards the dp conversion for the offset bar.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekDragging = false
        if (seekBar.id == R.id.cutout_offset_seekBar && activity != null) {
            mSolsaRexView.setShowPoint(false)
            val p = -seekBar.progress
            mSolsaRexView.setOffset(CutoutConstants.dpToPx(activity, p.toFloat()).toFloat())
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.cutout_seekBar) {
            mSolsaRexView.setShowPoint(false)
            mSolsaRexView.invalidate()
        } else if (seekBar.id == R.id.cutout_degree_seekBar) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mSolsaRexView.setGradientWidth(seekBar.progress / 6)
            } else {
                mSolsaRexView.setGradientWidth(seekBar.progress / 3)
            }
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
    }

    /**
     * Installs the bitmap in both views, fills the shape adapter, hides the loading view and, on
     * the first call, restores mCutoutParameter. It ends by setting canOperate, so each path that
     * reaches it unblocks the UI; refreshSolsaRex and onSolsaRexFailed call it with
     * originalBitmap.
     */
    fun applyBitmap(bitmap: Bitmap?) {
        // The adapter's items are replaced, not appended, so repeated calls leave one copy of each
        // shape.
        if (shapeList != null) {
            val adapter = shapeAdapter!!
            val list = shapeList
            if (list != null) {
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
        mSolsaRexView.setBitmap(bitmap)
        mShapeView.setBitmap(bitmap)
        mCutoutLoading.visibility = View.GONE
        ivSolsaRex.isSelected = useAi
        if (needsRefresh) {
            mSolsaRexView.setCutoutParameter(mCutoutParameter)
            val parameter = mCutoutParameter
            if (parameter != null) {
                val bg: Bitmap
                // The saved background choice decides the switch and the tile; white leaves the
                // switch unselected, as elsewhere in this class.
                if (parameter.isWhiteBackground) {
                    ivCutoutBgSwitch.isSelected = false
                    bg = BitmapFactory.decodeResource(resources, R.drawable.cutout_bg_white)
                } else {
                    ivCutoutBgSwitch.isSelected = true
                    bg = BitmapFactory.decodeResource(resources, R.drawable.img_cutout_black)
                }
                mCutoutBg.setCutoutBackgroundBitmap(bg)
                // The saved mode and shape indices replace the current ones before the mode is
                // applied.
                operateMode = mCutoutParameter!!.operateMode
                shapeIndex = mCutoutParameter!!.shapePosition
                shapeTitleIndex = mCutoutParameter!!.shapeTitlePosition
                val pathList: List<*> = mCutoutParameter!!.pathList
                // Reset is marked active when the saved state used AI or holds any stroke path.
                if (mCutoutParameter!!.isAiUsed || pathList.size > 0) {
                    ivCutoutReset.isSelected = true
                }
                // The offset from the bar is re-applied to the view after the view gets its
                // parameter.
                val p = -mOffsetSeekBar.progress
                mSolsaRexView.setOffset(CutoutConstants.dpToPx(activity, p.toFloat()).toFloat())
                // Restoring shape mode copies every field of the saved ShapeState onto the shape
                // view, so the shape reappears with its position, size, rotation and control
                // points. This needs the group index in range and a non-null state.
                if (operateMode == 2) {
                    llCutoutAiOperate.visibility = View.INVISIBLE
                    rlCutoutShape.visibility = View.VISIBLE
                    ivCutoutBgSwitch.visibility = View.GONE
                    mSolsaRexView.setOperateMode(operateMode)
                    val groups = shapeGroups
                    if (groups != null && shapeTitleIndex < groups.size) {
                        val shapeView = mShapeView
                        val state = mCutoutParameter!!.shapeState
                        if (state != null) {
                            shapeView.centerX = state.centerX
                            shapeView.centerY = state.centerY
                            shapeView.shapeRotation = state.shapeRotation
                            shapeView.shapeWidth = state.shapeWidth
                            shapeView.shapeHeight = state.shapeHeight
                            shapeView.rectTop = state.rectTop
                            shapeView.rectLeft = state.rectLeft
                            shapeView.rectBottom = state.rectBottom
                            shapeView.rectRight = state.rectRight
                            shapeView.lastTouchX = state.lastTouchX
                            shapeView.lastTouchY = state.lastTouchY
                            shapeView.startX = state.startX
                            shapeView.startY = state.startY
                            shapeView.endX = state.endX
                            shapeView.endY = state.endY
                            shapeView.offsetX = state.offsetX
                            shapeView.offsetY = state.offsetY
                            shapeView.moveX = state.moveX
                            shapeView.moveY = state.moveY
                            shapeView.controlX = state.controlX
                            shapeView.controlY = state.controlY
                            shapeView.shapeScale = state.shapeScale
                            shapeView.translateX = state.translateX
                            shapeView.translateY = state.translateY
                            shapeView.invalidate()
                        }
                    }
                    // Highlights the restored shape, selects its group title and scrolls the list
                    // to it.
                    val adapter = shapeAdapter!!
                    adapter.lastPosition = adapter.selectedPosition
                    val last = adapter.lastPosition
                    adapter.selectedPosition = shapeIndex
                    adapter.notifyItemChanged(last)
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    titleAdapter!!.selectPosition(shapeTitleIndex)
                    mCutoutRecycler.scrollToPosition(shapeIndex)
                    updateOperateMode(operateMode)
                    mShapeView.visibility = View.VISIBLE
                    mSolsaRexView.visibility = View.GONE
                } else {
                    updateOperateMode(operateMode)
                }
            }
            needsRefresh = false
        }
        canOperate = true
    }

    /**
     * Only drives the mode buttons' selection and text colors and which controls show; the view's
     * mode must be set separately with setOperateMode. A value outside 0 to 3 changes nothing.
     */
    fun updateOperateMode(operateMode: Int) {
        when (operateMode) {
            // Mode 0 shows both slider rows but disables their labels and hides the more arrows,
            // so neither row can be swapped.
            0 -> {
                ivCutoutSmearShut.isSelected = true
                ivCutoutRubber.isSelected = false
                ivCutoutSmear.isSelected = false
                ivCutoutShape.isSelected = false
                ivSolsaRex.visibility = View.VISIBLE
                ivCutoutLast.visibility = View.VISIBLE
                ivCutoutNext.visibility = View.VISIBLE
                ivCutoutReset.visibility = View.VISIBLE
                llStepValue.visibility = View.VISIBLE
                llCutoutAdjust.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                tvCutoutDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivDegreeMore.visibility = View.GONE
                ivOffsetMore.visibility = View.GONE
                ivCutoutSmearShut.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                ivCutoutSmear.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutShape.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutRubber.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }
            // Brush mode shows the adjust row and picks the offset or feather row from offsetMode.
            1 -> {
                ivCutoutSmearShut.isSelected = false
                ivCutoutRubber.isSelected = false
                ivCutoutSmear.isSelected = true
                ivCutoutShape.isSelected = false
                ivSolsaRex.visibility = View.VISIBLE
                ivCutoutLast.visibility = View.VISIBLE
                ivCutoutNext.visibility = View.VISIBLE
                ivCutoutReset.visibility = View.VISIBLE
                llStepValue.visibility = View.VISIBLE
                tvCutoutDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivDegreeMore.visibility = View.VISIBLE
                ivOffsetMore.visibility = View.VISIBLE
                llCutoutAdjust.visibility = View.VISIBLE
                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                ivCutoutSmearShut.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutSmear.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                ivCutoutShape.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutRubber.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }
            // Shape mode hides the AI button, the arrows, reset and the step counts.
            // llCutoutAdjust and llCutoutOffset are not touched, so they keep the state left by
            // the previous mode.
            2 -> {
                ivCutoutSmearShut.isSelected = false
                ivCutoutRubber.isSelected = false
                ivCutoutSmear.isSelected = false
                ivCutoutShape.isSelected = true
                ivSolsaRex.visibility = View.GONE
                ivCutoutLast.visibility = View.GONE
                ivCutoutNext.visibility = View.GONE
                ivCutoutReset.visibility = View.INVISIBLE
                llCutoutDegree.visibility = View.GONE
                llStepValue.visibility = View.INVISIBLE
                ivCutoutSmearShut.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutSmear.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutShape.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
                ivCutoutRubber.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
            }
            // Eraser mode matches brush mode except for which button is highlighted.
            3 -> {
                ivCutoutSmearShut.isSelected = false
                ivCutoutRubber.isSelected = true
                ivCutoutSmear.isSelected = false
                ivCutoutShape.isSelected = false
                ivSolsaRex.visibility = View.VISIBLE
                ivCutoutLast.visibility = View.VISIBLE
                ivCutoutNext.visibility = View.VISIBLE
                ivCutoutReset.visibility = View.VISIBLE
                llCutoutAdjust.visibility = View.VISIBLE
                tvCutoutDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivDegreeMore.visibility = View.VISIBLE
                ivOffsetMore.visibility = View.VISIBLE
                llStepValue.visibility = View.VISIBLE
                if (offsetMode) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                ivCutoutSmearShut.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutSmear.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutShape.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_bottom_text_color))
                ivCutoutRubber.setTextColor(ContextCompat.getColor(requireActivity(), R.color.ai_theme_color))
            }
        }
    }

    /**
     * A state of 1 enables only next, 2 only last, 3 neither, and any other value both.
     */
    fun updateNavButtons() {
        when (stepState) {
            1 -> {
                ivCutoutNext.isEnabled = true
                ivCutoutLast.isEnabled = false
            }
            2 -> {
                ivCutoutNext.isEnabled = false
                ivCutoutLast.isEnabled = true
            }
            3 -> {
                ivCutoutLast.isEnabled = false
                ivCutoutNext.isEnabled = false
            }
            else -> {
                ivCutoutLast.isEnabled = true
                ivCutoutNext.isEnabled = true
            }
        }
    }

    /**
     * A count of zero shows an empty label rather than 0.
     */
    fun updateStepValues(last: Int, next: Int) {
        if (last == 0) {
            tvLastValue.text = ""
        } else {
            tvLastValue.text = last.toString()
        }
        if (next == 0) {
            tvNextValue.text = ""
        } else {
            tvNextValue.text = next.toString()
        }
    }

    /**
     * The weak reference keeps the 30 s delayed message from holding the fragment. Message 1 runs
     * refreshSolsaRex, message 2 runs the failure path, and both are dropped once the fragment is
     * gone.
     */
    class CutoutHandler(host: SolsaRexDialogFragment) :
        Handler(Looper.getMainLooper()) {
        val hostRef: WeakReference<SolsaRexDialogFragment> =
            WeakReference<SolsaRexDialogFragment>(host)

        /**
         * Any other what value is ignored.
         */
        override fun handleMessage(msg: Message) {
            val solsaRexDialogFragment = hostRef.get()
            if (solsaRexDialogFragment != null) {
                when (msg.what) {
                    1 -> {
                        refreshSolsaRex(solsaRexDialogFragment)
                    }
                    2 -> {
                        solsaRexDialogFragment.onSolsaRexFailed()
                    }
                }
            }
        }
    }

    /**
     * The host's callbacks: onSave comes from onCutoutSaved, onSaveFinished from shape saves,
     * onCutoutDone from crops, onReset from saves without a result, and onDismiss from onDestroy.
     * All but onDismiss arrive only while saving is set.
     */
    interface CutoutListener {
        fun onSave(bitmap: Bitmap?, path: String?, parameter: CutoutResult?)
        fun onSaveFinished(bitmap: Bitmap?, path: String?, parameter: CutoutResult?)
        fun onReset()
        fun onCutoutDone(parameter: CutoutResult?)
        fun onDismiss()
    }


    /**
     * Keyed by CoroutineExceptionHandler so it can be added to a launch context; it only logs the
     * exception message.
     */
    inner class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(logTag, "exceptionHandler " + exception.message)
        }
    }

    /**
     * Cancels scope, so a still-running loadData is cancelled, tells the listener the dialog is
     * gone, and frees the segmentation's native handle when one was created. The lifecycleScope
     * load is cancelled by the lifecycle itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        if (cutoutListener != null) {
            cutoutListener!!.onDismiss()
        }
        if (portraitSeg != null) {
            val bitmapPointer = portraitSeg!!.handle
            if (bitmapPointer != null) {
                GrapherNativeBridge.releasePortraitSeg(portraitSeg!!.handle!!)
            }
        }
    }

    /**
     * Drops pending refresh and timeout messages so none runs against destroyed views, then nulls
     * the handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (hideHandler != null) {
            hideHandler!!.removeCallbacksAndMessages(null)
            hideHandler = null
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0


        /**
         * Finds the subject's bounding box in the AI mask by sampling every 16 px and comparing
         * each sample's alpha with the samples 16 px above and 16 px to the left. The box decides
         * whether AI cutout is usable, and then the original image is installed through
         * applyBitmap.
         */
        @JvmStatic
        fun refreshSolsaRex(solsaRexDialogFragment: SolsaRexDialogFragment) {
            // fails early while the cutout view is not bound yet
            solsaRexDialogFragment.mSolsaRexView
            val bitmap = solsaRexDialogFragment.aiBitmap
            // aiRect stays empty unless both a right edge and a bottom edge were found.
            val aiRect = RectF()
            if (bitmap != null) {
                var width = bitmap.width
                var height = bitmap.height
                var right = 0
                var bottom = 0
                val capacity = 16
                // Starting at 16 keeps the above and left samples inside the bitmap. width and
                // height start at the bitmap size and shrink toward the top-left; right and bottom
                // start at 0 and grow.
                for (x in 16 until bitmap.width step capacity) {
                    for (y in 16 until bitmap.height step capacity) {
                        val pixel: Int = bitmap.getPixel(x, y)
                        val pixelAbove: Int = bitmap.getPixel(x, y - 16)
                        val pixelLeft: Int = bitmap.getPixel(x - 16, y)
                        val transparent: Boolean = Color.alpha(pixel) == 0
                        val aboveTransparent: Boolean = Color.alpha(pixelAbove) == 0
                        val leftTransparent: Boolean = Color.alpha(pixelLeft) == 0
                        // The checks run in order, and a sample that moves one edge is not used
                        // for the others. Transparent above and opaque here lowers the top. Opaque
                        // here after transparent on the left lowers the left edge, and transparent
                        // after opaque on the left raises the right edge. An opaque sample under
                        // an opaque one, or a transparent one under an opaque one, raises the
                        // bottom.
                        if (aboveTransparent && !transparent && y <= height) {
                            height = y
                        } else {
                            if (aboveTransparent || !transparent || y < bottom) {
                                if (!transparent && leftTransparent && x <= width) {
                                    width = x
                                    continue
                                }
                                if (transparent && !leftTransparent && x >= right) {
                                    right = x
                                    continue
                                }
                                if (aboveTransparent || transparent || y <= bottom) {
                                    continue
                                }
                            }
                            bottom = y
                        }
                    }
                }
                if (right != 0 && bottom != 0) {
                    aiRect.set(width.toFloat(), height.toFloat(), right.toFloat(), bottom.toFloat())
                }
            }

            var available = false
            if (solsaRexDialogFragment.aiBitmap != null) {
                // The limits use integer division. Example: for a 1080 by 1440 mask, the box must
                // be wider than 135 px and taller than 180 px to count as usable.
                if (aiRect.width() > solsaRexDialogFragment.aiBitmap!!.width / 8
                    && aiRect.height() > solsaRexDialogFragment.aiBitmap!!.height / 8
                ) {
                    available = true
                }
            }

            solsaRexDialogFragment.aiAvailable = if (available) 1 else 0
            solsaRexDialogFragment.mSolsaRexView.setAiBitmap(solsaRexDialogFragment.aiBitmap)
            // A restored parameter keeps its own state: reset is cleared and no save runs. A
            // usable mask turns AI on and starts a background cutout save when the view's task
            // state is 0; setSave(false) comes first, and since saving is still false, the result
            // reaches no listener. An unusable mask turns AI off.
            if (solsaRexDialogFragment.mCutoutParameter != null && solsaRexDialogFragment.mCutoutParameter!!.isRestored) {
                solsaRexDialogFragment.ivCutoutReset.isSelected = false
            } else if (solsaRexDialogFragment.aiAvailable > 0) {
                solsaRexDialogFragment.useAi = true
                solsaRexDialogFragment.ivCutoutReset.isSelected = true
                solsaRexDialogFragment.mSolsaRexView.setSave(false)
                val cutoutView = solsaRexDialogFragment.mSolsaRexView
                if (cutoutView.cutoutTaskState == 0) {
                    cutoutView.CutoutSaveTask().execute()
                }
            } else {
                solsaRexDialogFragment.mSolsaRexView.setUseAi(false)
                solsaRexDialogFragment.useAi = false
            }
            // The original image, not the mask, goes to applyBitmap, which also unblocks input.
            solsaRexDialogFragment.applyBitmap(solsaRexDialogFragment.originalBitmap)
        }

    }


}
