/*
 * Shows the detail page for one shop item and lets the user download it or pass it on to a
 * following screen. The key_background_type extra picks the kind of item: defaultType (0) looks up
 * a CutoutStencil, and any other value looks up a CutoutBackgroundEntity, each by file name
 * through CutoutStickerViewModel LiveData watched by handler objects. Clicks on the download,
 * apply and use views read the matching public entity field. They either enqueue and observe a
 * download work or call launchForResult. A result that returns with RESULT_OK and the stored
 * request code is passed to PhotoCutoutCallback together with both entity fields.
 */
package com.fenvaro.cutoutbackgroud.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import app.download.dao.CutoutStickerViewModel
import app.download.dao.DownloadDatabaseHelper
import app.cutout.ui.DownloadProgressHandler
import app.cutout.ui.ShopDetailFunctionObserver
import app.cutout.ui.ShopDetailInfoHandler
import app.cutout.ui.ShopDetailNavObserver
import app.cutout.ui.ShopDetailObserver
import app.cutout.ui.ShopItemHandler
import app.cutout.ui.ShopRouteObserver
import app.cutout.ui.WorkStateHandler
import com.bumptech.glide.Glide
import com.fenvaro.cutoutbackgroud.view.DownLoadProgressView
import com.fenvaro.cutoutbackgroud.view.DrawableCenterTextView
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import resources.ResourceUtils
import app.storage.StorageDirs
import app.util.UiUtils
import base.EditorActivity
import app.download.model.CutoutBackgroundEntity
import app.download.model.CutoutStencil
import launcher.ShopLauncher
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import app.activity.callbacks.PhotoCutoutCallback
import provider.AdManagerProvider

class ShopDetailActivity : EditorActivity(),View.OnClickListener {
    private var shopViewModel: CutoutStickerViewModel? = null
    val baseUrl: String = StorageDirs.getBaseUrl()
    private var detailCloseIcon: AppCompatImageView?=null
    /**
     * The lateinit views are assigned in onCreate with requireViewById, which throws if an id is
     * absent from the layout, so they are set before any click or observer can use them.
     */
    lateinit var mDownloadText: DrawableCenterTextView
    lateinit var ivDetailUse: AppCompatTextView
    lateinit var mShopDetailApply: DownLoadProgressView
    /**
     * Public and nullable: the click handler reads these, treats null as not loaded yet and
     * ignores the click.
     */
    var stencilEntity: CutoutStencil? = null
    var backgroundEntity: CutoutBackgroundEntity? = null
    private var shopDetailImage:AppCompatImageView?=null
    private var mainShopDetail:LinearLayoutCompat?=null
    private var shopDetailTitle:AppCompatTextView?=null
    private var shopBackIcon:AppCompatImageView?=null
    private var shopFileName:String?=""
    var pendingState: Int=0
    var active =true
    private var shopBackLayout: LinearLayoutCompat?=null
    private var resultHandler: PhotoCutoutCallback?=null
    /**
     * Stays -1 when the shopDetailRequestCode extra is missing. It is the code passed to
     * ShopLauncher and the one onActivityResult compares against.
     */
    private var requestCode=-1
    private var backgroundType=defaultType
    /**
     * The "default" initial value is replaced by getStringExtra, which gives null when the extra
     * is absent; null then matches neither style branch in onResume.
     */
    private var shopStyleType:String?="default"
    /**
     * Public flag; while it is true, clicks on the three action views return at once.
     */
    var downloading=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_detail)
        val shopIntent: Intent =intent
        requestCode=shopIntent.getIntExtra("shopDetailRequestCode",-1)
        shopFileName=shopIntent.getStringExtra("shopDetailFileName")
        backgroundType=shopIntent.getIntExtra("key_background_type", defaultType)
        shopStyleType=shopIntent.getStringExtra("key_shop_style_type")
        shopDetailImage=findViewById(R.id.iv_shop_detail_image)
        mShopDetailApply=requireViewById<DownLoadProgressView>(R.id.iv_shop_detail_apply)
        shopBackLayout=findViewById(R.id.ll_shop_back)
        shopBackIcon=findViewById(R.id.iv_shop_back)
        mainShopDetail=findViewById(R.id.main_shop_detail)
        shopDetailTitle=findViewById(R.id.tv_shop_detail_title)
        mDownloadText=requireViewById<DrawableCenterTextView>(R.id.bg_detail_download)
        ivDetailUse=requireViewById<AppCompatTextView>(R.id.bg_detail_use)
        detailCloseIcon=findViewById(R.id.bg_detail_close)
        shopDetailImage?.setOnClickListener(this)
        mShopDetailApply.setOnClickListener(this)
        shopBackLayout?.setOnClickListener(this)
        shopBackIcon?.setOnClickListener(this)
        detailCloseIcon?.setOnClickListener(this)
        mDownloadText.setOnClickListener(this)
        ivDetailUse.setOnClickListener(this)
        val adManager= AdManagerProvider.getAdManager()
        // resultHandler is set only when an ad manager is available. While it stays null,
        // launchForResult and onActivityResult both do nothing.
        adManager?.let {
            resultHandler= it.getPhotoCutoutCallback()
        }
        val application: Application =this.application
        val factory: ViewModelProvider.AndroidViewModelFactory=ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        // The ViewModel is scoped to this activity, so it outlives configuration changes, and the
        // same instance is returned on recreation.
        shopViewModel = ViewModelProvider(this,factory).get(CutoutStickerViewModel::class.java)
        DownloadDatabaseHelper.getInstance(this).getDao()
        // With an empty or missing file name nothing is queried, so the entity fields stay null
        // and every action click is ignored.
        if (!TextUtils.isEmpty(shopFileName)) {
            if (backgroundType==defaultType){
                val stencilLiveData=shopViewModel!!.getCutoutStencilByFileName(shopFileName)
                val infoHandler=ShopDetailInfoHandler(this)
                // The observer is bound to this activity's lifecycle and is removed when the
                // activity is destroyed.
                stencilLiveData.observe(this, ShopDetailFunctionObserver(infoHandler))
            } else{
                // The background branch follows the same pattern with its own observer and handler
                // types.
                val backgroundLiveData=shopViewModel!!.getCutoutBackgroundByFileName(shopFileName)
                val shoHandler=ShopItemHandler(this)
                backgroundLiveData.observe(this, ShopDetailNavObserver(shoHandler))
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only "default" and "white" change colors; any other value, including null, leaves the
        // layout colors as they are. The white style also tints the back icon and title, while the
        // default style clears the icon tint.
        if (shopStyleType=="default"){
            mainShopDetail?.setBackgroundColor(ResourceUtils.ColorHelper.getColor(this, R.color.bg_shop_detail_bg_color))
            shopBackIcon?.clearColorFilter()
            UiUtils.setBarColors(this, ResourceUtils.ColorHelper.getColor(this, R.color.bg_shop_detail_bg_color))
        }else if (shopStyleType=="white"){
            val shopColor=ResourceUtils.ColorHelper.getColor(this, R.color.bg_shop_detail_bg_white_style_color)
            UiUtils.setSystemBars(this, shopColor,shopColor)
            mainShopDetail?.setBackgroundColor(shopColor)
            val shopIconColor=ResourceUtils.ColorHelper.getColor(this, R.color.bg_shop_detail_white_style_icon_color)
            shopBackIcon?.setColorFilter(shopIconColor)
            shopDetailTitle?.setTextColor(shopIconColor)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bg_detail_close,R.id.iv_shop_back ->{
                // Avoids calling finish again on an activity that is already closing.
                if (!this.isDestroyed && !this.isFinishing) {
                    finish()
                }
            }
            R.id.bg_detail_download ,R.id.iv_shop_detail_apply,R.id.bg_detail_use->{
                if (downloading){
                    return
                }
                if (backgroundType== defaultType) {
                    // A click before the stencil item is loaded is ignored. An item whose
                    // files are not downloaded starts a download; a downloaded one goes straight to
                    // the launcher.
                    val stencil=stencilEntity ?: return
                    // needDownload == 1 marks an item whose files must be fetched first. The
                    // progress view is shown at "0%" and downloadState is set to 1 before the work
                    // is enqueued.
                    if (stencil.needDownload==1){
                        stencilEntity?.let {
                            mShopDetailApply.visibility=View.VISIBLE
                            mShopDetailApply.text = "0%"
                            it.downloadState=1
                            val work= DownLoadMultipleFileWork.enqueueDownload(this,it)
                            val handler=WorkStateHandler(this)
                            // The work result is observed with this activity as lifecycle owner,
                            // so updates stop when the activity is destroyed.
                            work.observe(this, ShopDetailObserver(handler))
                        }

                    }else{
                        launchForResult()
                    }
                }else{
                    // A background item uses a single-file download, while a stencil uses a
                    // multi-file one. The route observer gets 0 as its extra argument.
                    val background=backgroundEntity ?: return
                    if (background.needDownload==1){
                        backgroundEntity?.let {
                            mShopDetailApply.visibility=View.VISIBLE
                            mShopDetailApply.text = "0%"
                            it.downloadState=1
                            val work= DownLoadSingleFileWork.enqueueDownload(this,it)
                            val progressHandler=DownloadProgressHandler(this)
                            work.observe(this, ShopRouteObserver(progressHandler, 0))
                        }
                    }else{
                        launchForResult()
                    }
                }
            }
        }
    }

    /**
     * Launches only when a PhotoCutoutCallback was obtained in onCreate, and passes the request
     * code read from the intent.
     */
    fun launchForResult(){
        resultHandler?.let {
            ShopLauncher.instance.launch(this, requestCode)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold: a cancelled result or a different request code is ignored.
        // PhotoCutoutCallback.launch receives both entity fields, the returned data and this
        // fragment manager.
        if (resultCode== RESULT_OK && requestCode==this.requestCode){
            resultHandler?.let {
                PhotoCutoutCallback.launch(this, stencilEntity, backgroundEntity, data!!, supportFragmentManager, true)
            }
        }
    }

    companion object{
        /**
         * Value of key_background_type that selects the stencil path; any other value selects the
         * background path.
         */
        const val defaultType=0
        /**
         * Skips null or empty URLs. Glide.with(activity) ties the request to the activity
         * lifecycle. shopDetailImage must already be assigned by onCreate for the non-null
         * assertion to pass.
         */
        fun loadShopImage(activity: ShopDetailActivity,url:String?) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(activity).asDrawable().load(url).into(activity.shopDetailImage!!)
            }
        }
    }

}
