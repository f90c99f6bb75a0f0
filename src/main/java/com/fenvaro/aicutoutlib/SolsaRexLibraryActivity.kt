/*
 * Hosts a cutout editing fragment for one image. onCreate reads the image source and background
 * options from the launching intent, optionally restyles the system bars, packs the background
 * options into a BackgroundData and builds a cutout handler through a factory. It then either
 * reattaches a result listener to a fragment restored under the tag "AiCutout2DialogFragment", or
 * creates a new fragment whose arguments carry a subset of the intent options. The key_style flag
 * decides both the bar styling and whether that fragment shows as a dialog or sits inside the
 * layout container.
 */
package com.fenvaro.aicutoutlib

import app.solsarex.SolsaRexDialogFragment
import app.solsarex.CutoutResultListener
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import base.EditorActivity
import com.google.gson.internal.CutoutHandler
import resources.ResourceUtils
import config.BackgroundData
import factory.CutoutFactory
import factory.DefaultCutoutFactory
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

class SolsaRexLibraryActivity: EditorActivity() {
    private var fragmentContainer:FrameLayout?=null
    /**
     * True when the image comes from imageUri and false when it comes from imagePath; it is read
     * from the isUri extra and passed on unchanged to the fragment.
     */
    private var imageFromUri=false

    // uri
    private var imageUri: Uri? = null

    private var imagePath=""

    private var shopFileName:String?=null
    private var backgroundTitle:String?=null
    private var stencilBackgroundPosition: Int = 0
    /**
     * The default 9f / 16f, about 0.5625, is kept when the key_background_radio extra is absent,
     * because the field is passed as the getFloatExtra default.
     */
    private var backgroundRadio: Float= 9f / 16f
    private var showBackgroundFragment=true
    var defaultSetBackground: Boolean=false
    private var hideEdge=false
    var backgroundData: BackgroundData?=null
    private var immediatelyBackground:Boolean=false
    private var fromBackground:Boolean=false
    private var styleEnabled: Boolean=false
    private var defaultBackgroundWhite:Boolean=false
    private var dismissCutout:Boolean=true
    internal var cutoutHandler: CutoutHandler?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_cutout_library)
        imageFromUri = intent.getBooleanExtra("isUri", false)
        intent.getIntExtra("SaveType", 0)
        val uri:String? = intent.getStringExtra("imageUri")
        if (!TextUtils.isEmpty(uri)) {
            imageUri = Uri.parse(uri)
        }
        imagePath = intent.getStringExtra("imagePath").toString()
        fromBackground= intent.getBooleanExtra("isFromBackground",false)
        immediatelyBackground= intent.getBooleanExtra("isImmediatelyBackground",false)
        // Passing each field as its own default keeps its initial value when the extra is missing,
        // for example false for hideEdge and true for showBackgroundFragment and dismissCutout.
        hideEdge = intent.getBooleanExtra("key_background_hide_edge",hideEdge)
        shopFileName = intent.getStringExtra("key_shop_fileName")
        backgroundTitle = intent.getStringExtra("key_background_title")
        stencilBackgroundPosition = intent.getIntExtra("key_stencil_background_position",0)
        backgroundRadio = intent.getFloatExtra("key_background_radio", backgroundRadio)
        showBackgroundFragment = intent.getBooleanExtra("key_is_show_background_fragment",showBackgroundFragment)
        defaultSetBackground = intent.getBooleanExtra("key_background_default_set_background",defaultSetBackground)
        styleEnabled = intent.getBooleanExtra("key_style",false)
        dismissCutout = intent.getBooleanExtra("key_dismiss_cutout",dismissCutout)
        defaultBackgroundWhite = intent.getBooleanExtra("key_default_background_white",defaultBackgroundWhite)

        if (styleEnabled) {
            // Opaque system bars in the style color with dark icons
            val color = ResourceUtils.ColorHelper.getColor(this, R.color.cutout2_activity_bar_navigation_color)
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            window.navigationBarColor = color
            window.statusBarColor = color
        }
        // Built only after every extra is read, so it holds the final values; it is stored in the
        // public field and is not put into the fragment arguments.
        backgroundData=BackgroundData(shopFileName,backgroundTitle,stencilBackgroundPosition,backgroundRadio,showBackgroundFragment,defaultSetBackground,hideEdge,immediatelyBackground,fromBackground)
        fragmentContainer=findViewById(R.id.fl_ai_cutout)
        // Null when reflective creation fails, as handled in getCutoutHandler.
        cutoutHandler= getCutoutHandler()
        val restoredFragment = supportFragmentManager.findFragmentByTag("AiCutout2DialogFragment") as? SolsaRexDialogFragment
        if (savedInstanceState != null && restoredFragment != null) {
            // The listener is a plain property and is not part of saved state, so a fragment
            // restored after recreation needs it set again; not creating a second fragment keeps
            // the image from being shown twice.
            restoredFragment.cutoutListener = CutoutResultListener(this, imagePath)
        } else {
            showCutoutFragment()
        }
    }

    private fun showCutoutFragment() {
        val uri=imageUri
        val pathName=imagePath
        val isUri=imageFromUri
        val cutoutDialogFragment= SolsaRexDialogFragment()
        val bundle=Bundle().apply {
            // SaveType is always 3 here, whatever the intent's SaveType extra held.
            putInt("SaveType",3)
            putBoolean("isUri",isUri)
            putBoolean("key_style",styleEnabled)
            // Only one source key is written: with isUri true the fragment gets imageUri as a
            // string, otherwise it gets imagePath.
            if (isUri){
                putString("imageUri", uri.toString())
            }else{
                putString("imagePath",pathName)
            }
            putBoolean("isImmediatelyBackground",immediatelyBackground)
            putBoolean("key_default_background_white",defaultBackgroundWhite)
            putBoolean("key_dismiss_cutout",dismissCutout)
        }
        cutoutDialogFragment.arguments=bundle
        // Without key_style the fragment shows as a dialog; with it, the fragment replaces the
        // content of fl_ai_cutout. Both paths use the same tag, so the lookup in onCreate finds
        // the fragment either way.
        if (!styleEnabled){
            cutoutDialogFragment.show(supportFragmentManager, "AiCutout2DialogFragment")
        }else{
            val ft=supportFragmentManager.beginTransaction()
            ft.replace(R.id.fl_ai_cutout,cutoutDialogFragment,"AiCutout2DialogFragment")
            ft.commit()
        }

        // show and commit only schedule the transaction, so setting the listener right after still
        // reaches the instance before the fragment is attached.
        cutoutDialogFragment.cutoutListener = CutoutResultListener(this, pathName)
    }
    /**
     * Creates a DefaultCutoutFactory by reflection and returns whatever its create() gives. Each
     * of the three reflective exceptions caught here is logged under the tag CutoutCallbackUtils
     * and yields null; other exceptions are not caught.
     */
    private fun getCutoutHandler(): CutoutHandler? {
        return try {
            val factoryClazz = DefaultCutoutFactory::class.java
            val factory = factoryClazz.newInstance() as CutoutFactory
            factory.create()
        } catch (e: ClassNotFoundException) {
            Log.e("CutoutCallbackUtils", "ClassNotFoundException  " + e.message)
            null
        } catch (e: java.lang.InstantiationException) {
            Log.e("CutoutCallbackUtils", "InstantiationException  " + e.message)
            null
        } catch (e: IllegalAccessException) {
            Log.e("CutoutCallbackUtils", "IllegalAccessException  " + e.message)
            null
        }
    }
}
