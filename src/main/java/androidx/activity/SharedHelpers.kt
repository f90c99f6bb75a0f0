/*
 * Gathers unrelated helpers behind one class that implements several callback interfaces: Parcel
 * field writers, SQLite access to offline signal contents and counters, fixed-point and unsigned
 * number readers, a Poly1305 tag, native ABI detection, file helpers, Bundle comparison, and
 * remote list URLs plus styleable attribute arrays kept in the companion object. Every
 * length-prefixed Parcel writer calls writeHeader first and finishParcelSection last, which
 * patches the reserved length slot once the payload size is known. Counter updates in
 * offline_signal_statistics only change rows that insertStatistic has already created. The Context
 * constructor and getInstance fill the shared appContext, cache and instance fields, while the
 * other companion instances come from the no-argument constructor. The instance overrides adapt
 * interface calls: one parses a serialized AES-CTR-HMAC key, one reads a scaled point from JSON,
 * and the rest cast or forward their arguments.
 */
package androidx.activity

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Array as ReflectArray
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import n9.b1_2
import ma.aq
import ma.bh1
import ma.bk
import ma.bw1
import ma.bx1
import ma.cq1
import ma.df1
import ma.dx1
import ma.ha0
import ma.ja0
import ma.k3_2
import ma.k4_2
import ma.n20
import ma.n80
import ma.ni1
import ma.o4_2
import ma.oi
import ma.om1
import ma.qb1
import ma.qt1
import ma.tl1
import ma.v32
import ma.vt1
import ma.w22
import ma.wt1
import ma.wy1
import ma.xf0
import ma.xt1
import ma.y20
import ma.y50
import ma.z20
import ma.zi0
import ma.zk
import ma.zt1
import sa.v9_2
import va.w1_2
import va.y1_2
import app.functions.UnaryFunction
import fd.d_2
import fd.u_2
import n7.a_2
import model.ImageItem
import com.airbnb.lottie.parser.moshi.JsonReader
import android.graphics.PointF
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/**
 * Implements eight interfaces; each override below casts its untyped arguments to concrete types,
 * so a wrong or null argument makes the cast throw.
 */
class SharedHelpers : d_2, g3.e0_2, ma.o_2, zi0, df1, bw1, w1_2,
    sf.a_2 {
    companion object {
        /**
         * Within this class, written only by the Context constructor, so every instance shares the
         * application context of the most recent such construction; it stays null until one
         * happens.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Replaced by a fresh empty map on each Context construction, which discards earlier
         * entries; null until the first such construction.
         */
        @JvmField
        var cache: HashMap<String, String>? = null

        /**
         * Filled lazily by getInstance on its first call and reused afterwards.
         */
        @JvmField
        var instance: SharedHelpers? = null

        /**
         * Declared var, so it can be reassigned at runtime; backgroundListCdnUrl holds the same
         * path on a second host, and the stencil, sticker-group and font entries below follow the
         * same primary-and-mirror pairing.
         */
        @JvmField
        var backgroundListUrl = "https://photo.vendor.example/photolib/background_cutout/cutout_background_1.json"

        @JvmField
        var backgroundListCdnUrl =
            "https://assets-mirror.example/photolib/background_cutout/cutout_background_1.json"

        @JvmField
        var stencilListUrl: String =
            "https://photo.vendor.example/photolib/cutout_stencil/cutout_stencil_1.json"

        @JvmField
        var stencilListCdnUrl: String =
            "https://assets-mirror.example/photolib/cutout_stencil/cutout_stencil_1.json"

        @JvmField
        var stickerGroupsUrl: String =
            "https://photo.vendor.example/photolib/STICKER/sticker_groups_cutout.json"

        @JvmField
        var stickerGroupsCdnUrl: String =
            "https://assets-mirror.example/photolib/STICKER/sticker_groups_cutout.json"

        @JvmField
        var fontListUrl: String =
            "https://photo.vendor.example/photolib/font/font.json"

        @JvmField
        var fontListCdnUrl: String =
            "https://assets-mirror.example/photolib/font/font.json"

        /**
         * Built through the no-argument constructor, so creating this and the other SharedHelpers
         * singletons below leaves appContext and cache untouched.
         */
        @JvmField
        val defaultInstance = SharedHelpers()

        @JvmField
        val secondaryInstance = SharedHelpers()

        @JvmField
        val tertiaryInstance = SharedHelpers()

        @JvmField
        val quaternaryInstance = SharedHelpers()

        @JvmField
        val threadPool = aq(2)

        @JvmField
        val quinaryInstance = SharedHelpers()

        @JvmField
        val senaryInstance = n80(1)

        @JvmField
        val septenaryInstance = ha0(1)

        @JvmField
        val extraInstance = SharedHelpers()

        @JvmField
        val octonaryInstance = aq(7)

        @JvmField
        val senaryCallbacks = ja0(5)

        @JvmField
        val tertiaryCallbacks = bh1()

        @JvmField
        val nonaryInstance = SharedHelpers()

        @JvmField
        val decimalInstance = SharedHelpers()

        /**
         * Attribute id arrays for styled-attribute lookups: a TypedArray returns each value at the
         * index of its attribute in the array, so inserting or reordering entries shifts the index
         * of every later attribute.
         */
        @JvmField
        val appBarLayoutAttrs = intArrayOf(
            android.R.attr.background,
            android.R.attr.touchscreenBlocksFocus,
            android.R.attr.keyboardNavigationCluster,
            R.attr.elevation,
            R.attr.expanded,
            R.attr.liftOnScroll,
            R.attr.liftOnScrollColor,
            R.attr.liftOnScrollTargetViewId,
            R.attr.statusBarForeground
        )

        @JvmField
        val appBarLayoutScrollAttrs = intArrayOf(
            R.attr.layout_scrollEffect,
            R.attr.layout_scrollFlags,
            R.attr.layout_scrollInterpolator
        )

        @JvmField
        val badgeAttrs = intArrayOf(
            R.attr.backgroundColor,
            R.attr.badgeGravity,
            R.attr.badgeHeight,
            R.attr.badgeRadius,
            R.attr.badgeShapeAppearance,
            R.attr.badgeShapeAppearanceOverlay,
            R.attr.badgeTextAppearance,
            R.attr.badgeTextColor,
            R.attr.badgeWidePadding,
            R.attr.badgeWidth,
            R.attr.badgeWithTextHeight,
            R.attr.badgeWithTextRadius,
            R.attr.badgeWithTextShapeAppearance,
            R.attr.badgeWithTextShapeAppearanceOverlay,
            R.attr.badgeWithTextWidth,
            R.attr.horizontalOffset,
            R.attr.horizontalOffsetWithText,
            R.attr.maxCharacterCount,
            R.attr.number,
            R.attr.offsetAlignmentMode,
            R.attr.verticalOffset,
            R.attr.verticalOffsetWithText
        )

        @JvmField
        val bottomSheetBehaviorAttrs = intArrayOf(
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.elevation,
            R.attr.backgroundTint,
            R.attr.behavior_draggable,
            R.attr.behavior_expandedOffset,
            R.attr.behavior_fitToContents,
            R.attr.behavior_halfExpandedRatio,
            R.attr.behavior_hideable,
            R.attr.behavior_peekHeight,
            R.attr.behavior_saveFlags,
            R.attr.behavior_significantVelocityThreshold,
            R.attr.behavior_skipCollapsed,
            R.attr.gestureInsetBottomIgnored,
            R.attr.marginLeftSystemWindowInsets,
            R.attr.marginRightSystemWindowInsets,
            R.attr.marginTopSystemWindowInsets,
            R.attr.paddingBottomSystemWindowInsets,
            R.attr.paddingLeftSystemWindowInsets,
            R.attr.paddingRightSystemWindowInsets,
            R.attr.paddingTopSystemWindowInsets,
            R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay,
            R.attr.shouldRemoveExpandedCorners
        )

        @JvmField
        val chipAttrs = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text,
            android.R.attr.checkable, R.attr.checkedIcon, R.attr.checkedIconEnabled,
            R.attr.checkedIconTint, R.attr.checkedIconVisible,
            R.attr.chipBackgroundColor, R.attr.chipCornerRadius, R.attr.chipEndPadding,
            R.attr.chipIcon,
            R.attr.chipIconEnabled, R.attr.chipIconSize, R.attr.chipIconTint,
            R.attr.chipIconVisible,
            R.attr.chipMinHeight, R.attr.chipMinTouchTargetSize, R.attr.chipStartPadding,
            R.attr.chipStrokeColor, R.attr.chipStrokeWidth, R.attr.chipSurfaceColor,
            R.attr.closeIcon, R.attr.closeIconEnabled, R.attr.closeIconEndPadding,
            R.attr.closeIconSize,
            R.attr.closeIconStartPadding, R.attr.closeIconTint, R.attr.closeIconVisible,
            R.attr.ensureMinTouchTargetSize, R.attr.hideMotionSpec, R.attr.iconEndPadding,
            R.attr.iconStartPadding,
            R.attr.rippleColor, R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay,
            R.attr.showMotionSpec, R.attr.textEndPadding, R.attr.textStartPadding
        )

        @JvmField
        val clockFaceAttrs = intArrayOf(
            R.attr.clockFaceBackgroundColor,
            R.attr.clockNumberTextColor
        )

        @JvmField
        val clockHandAttrs = intArrayOf(
            R.attr.clockHandColor,
            R.attr.materialCircleRadius,
            R.attr.selectorSize
        )

        @JvmField
        val fabBehaviorAttrs = intArrayOf(
            R.attr.behavior_autoHide,
            R.attr.behavior_autoShrink
        )

        @JvmField
        val fabAutoHideAttrs = intArrayOf(
            R.attr.behavior_autoHide
        )

        @JvmField
        val foregroundAttrs = intArrayOf(
            android.R.attr.foreground,
            android.R.attr.foregroundGravity,
            R.attr.foregroundInsidePadding
        )

        @JvmField
        val autoCompleteAttrs = intArrayOf(
            android.R.attr.inputType, android.R.attr.popupElevation,
            R.attr.simpleItemLayout,
            R.attr.simpleItemSelectedColor, R.attr.simpleItemSelectedRippleColor,
            R.attr.simpleItems
        )

        @JvmField
        val materialButtonAttrs = intArrayOf(
            android.R.attr.background,
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            android.R.attr.checkable,
            R.attr.backgroundTint,
            R.attr.backgroundTintMode,
            R.attr.cornerRadius,
            R.attr.elevation,
            R.attr.icon,
            R.attr.iconGravity,
            R.attr.iconPadding,
            R.attr.iconSize,
            R.attr.iconTint,
            R.attr.iconTintMode,
            R.attr.rippleColor,
            R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay,
            R.attr.strokeColor,
            R.attr.strokeWidth,
            R.attr.toggleCheckedStateOnClick
        )

        @JvmField
        val buttonToggleGroupAttrs = intArrayOf(
            android.R.attr.enabled,
            R.attr.checkedButton,
            R.attr.selectionRequired,
            R.attr.singleSelection
        )

        @JvmField
        val calendarAttrs = intArrayOf(
            android.R.attr.windowFullscreen,
            R.attr.dayInvalidStyle,
            R.attr.daySelectedStyle,
            R.attr.dayStyle,
            R.attr.dayTodayStyle,
            R.attr.nestedScrollable,
            R.attr.rangeFillColor,
            R.attr.yearSelectedStyle,
            R.attr.yearStyle,
            R.attr.yearTodayStyle
        )

        @JvmField
        val navigationItemAttrs = intArrayOf(
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            R.attr.itemFillColor,
            R.attr.itemShapeAppearance,
            R.attr.itemShapeAppearanceOverlay,
            R.attr.itemStrokeColor,
            R.attr.itemStrokeWidth,
            R.attr.itemTextColor
        )

        @JvmField
        val compoundButtonAttrs = intArrayOf(
            android.R.attr.button,
            R.attr.buttonCompat,
            R.attr.buttonIcon,
            R.attr.buttonIconTint,
            R.attr.buttonIconTintMode,
            R.attr.buttonTint,
            R.attr.centerIfNoTextEnabled,
            R.attr.checkedState,
            R.attr.errorAccessibilityLabel,
            R.attr.errorShown,
            R.attr.useMaterialThemeColors
        )

        @JvmField
        val checkBoxTintAttrs = intArrayOf(
            R.attr.buttonTint,
            R.attr.useMaterialThemeColors
        )

        @JvmField
        val shapeAppearanceAttrs = intArrayOf(
            R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay
        )

        @JvmField
        val letterSpacingAttrs = intArrayOf(
            android.R.attr.letterSpacing,
            android.R.attr.lineHeight,
            R.attr.lineHeight
        )

        @JvmField
        val textAppearanceLineHeightAttrs = intArrayOf(
            android.R.attr.textAppearance,
            android.R.attr.lineHeight,
            R.attr.lineHeight
        )

        @JvmField
        val toolbarAttrs = intArrayOf(
            R.attr.logoAdjustViewBounds,
            R.attr.logoScaleType,
            R.attr.navigationIconTint,
            R.attr.subtitleCentered,
            R.attr.titleCentered
        )

        @JvmField
        val circleRadiusAttrs = intArrayOf(
            R.attr.materialCircleRadius
        )

        @JvmField
        val overlapTopAttrs = intArrayOf(
            R.attr.behavior_overlapTop
        )

        @JvmField
        val shapeCornerAttrs = intArrayOf(
            R.attr.cornerFamily,
            R.attr.cornerFamilyBottomLeft,
            R.attr.cornerFamilyBottomRight,
            R.attr.cornerFamilyTopLeft,
            R.attr.cornerFamilyTopRight,
            R.attr.cornerSize,
            R.attr.cornerSizeBottomLeft,
            R.attr.cornerSizeBottomRight,
            R.attr.cornerSizeTopLeft,
            R.attr.cornerSizeTopRight
        )

        @JvmField
        val contentPaddingAttrs = intArrayOf(
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingEnd,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingStart,
            R.attr.contentPaddingTop,
            R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay,
            R.attr.strokeColor,
            R.attr.strokeWidth
        )

        @JvmField
        val materialCardAttrs = intArrayOf(
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.elevation,
            R.attr.backgroundTint,
            R.attr.behavior_draggable,
            R.attr.coplanarSiblingViewId,
            R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay
        )

        @JvmField
        val snackbarAttrs = intArrayOf(
            android.R.attr.maxWidth, R.attr.actionTextColorAlpha,
            R.attr.animationMode, R.attr.backgroundOverlayColorAlpha,
            R.attr.backgroundTint, R.attr.backgroundTintMode,
            R.attr.elevation, R.attr.maxActionInlineWidth, R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay
        )

        @JvmField
        val tabLayoutAttrs = intArrayOf(
            R.attr.tabBackground, R.attr.tabContentStart, R.attr.tabGravity,
            R.attr.tabIconTint, R.attr.tabIconTintMode, R.attr.tabIndicator,
            R.attr.tabIndicatorAnimationDuration, R.attr.tabIndicatorAnimationMode,
            R.attr.tabIndicatorColor,
            R.attr.tabIndicatorFullWidth, R.attr.tabIndicatorGravity,
            R.attr.tabIndicatorHeight,
            R.attr.tabInlineLabel, R.attr.tabMaxWidth, R.attr.tabMinWidth,
            R.attr.tabMode, R.attr.tabPadding, R.attr.tabPaddingBottom, R.attr.tabPaddingEnd,
            R.attr.tabPaddingStart, R.attr.tabPaddingTop, R.attr.tabRippleColor,
            R.attr.tabSelectedTextAppearance, R.attr.tabSelectedTextColor,
            R.attr.tabTextAppearance, R.attr.tabTextColor, R.attr.tabUnboundedRipple
        )

        @JvmField
        val textAppearanceAttrs = intArrayOf(
            android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx,
            android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily,
            android.R.attr.textFontWeight,
            R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps,
            R.attr.textLocale
        )

        @JvmField
        val textInputFocusAttrs = intArrayOf(
            R.attr.textInputLayoutFocusedRectEnabled
        )

        @JvmField
        val textInputLayoutAttrs = intArrayOf(
            android.R.attr.enabled,
            android.R.attr.textColorHint,
            android.R.attr.maxWidth,
            android.R.attr.minWidth,
            android.R.attr.hint,
            android.R.attr.maxEms,
            android.R.attr.minEms,
            R.attr.boxBackgroundColor,
            R.attr.boxBackgroundMode,
            R.attr.boxCollapsedPaddingTop,
            R.attr.boxCornerRadiusBottomEnd,
            R.attr.boxCornerRadiusBottomStart,
            R.attr.boxCornerRadiusTopEnd,
            R.attr.boxCornerRadiusTopStart,
            R.attr.boxStrokeColor,
            R.attr.boxStrokeErrorColor,
            R.attr.boxStrokeWidth,
            R.attr.boxStrokeWidthFocused,
            R.attr.counterEnabled,
            R.attr.counterMaxLength,
            R.attr.counterOverflowTextAppearance,
            R.attr.counterOverflowTextColor,
            R.attr.counterTextAppearance,
            R.attr.counterTextColor,
            R.attr.endIconCheckable,
            R.attr.endIconContentDescription,
            R.attr.endIconDrawable,
            R.attr.endIconMinSize,
            R.attr.endIconMode,
            R.attr.endIconScaleType,
            R.attr.endIconTint,
            R.attr.endIconTintMode,
            R.attr.errorAccessibilityLiveRegion,
            R.attr.errorContentDescription,
            R.attr.errorEnabled,
            R.attr.errorIconDrawable,
            R.attr.errorIconTint,
            R.attr.errorIconTintMode,
            R.attr.errorTextAppearance,
            R.attr.errorTextColor,
            R.attr.expandedHintEnabled,
            R.attr.helperText,
            R.attr.helperTextEnabled,
            R.attr.helperTextTextAppearance,
            R.attr.helperTextTextColor,
            R.attr.hintAnimationEnabled,
            R.attr.hintEnabled,
            R.attr.hintTextAppearance,
            R.attr.hintTextColor,
            R.attr.passwordToggleContentDescription,
            R.attr.passwordToggleDrawable,
            R.attr.passwordToggleEnabled,
            R.attr.passwordToggleTint,
            R.attr.passwordToggleTintMode,
            R.attr.placeholderText,
            R.attr.placeholderTextAppearance,
            R.attr.placeholderTextColor,
            R.attr.prefixText,
            R.attr.prefixTextAppearance,
            R.attr.prefixTextColor,
            R.attr.shapeAppearance,
            R.attr.shapeAppearanceOverlay,
            R.attr.startIconCheckable,
            R.attr.startIconContentDescription,
            R.attr.startIconDrawable,
            R.attr.startIconMinSize,
            R.attr.startIconScaleType,
            R.attr.startIconTint,
            R.attr.startIconTintMode,
            R.attr.suffixText,
            R.attr.suffixTextAppearance,
            R.attr.suffixTextColor
        )

        @JvmField
        val materialTextAppearanceAttrs = intArrayOf(
            android.R.attr.textAppearance,
            R.attr.enforceMaterialTheme,
            R.attr.enforceTextAppearance
        )

        // Writes a field header with a length placeholder; returns the position after it.
        @JvmStatic
        fun writeHeader(parcel: Parcel, i: Int): Int {
            // The -0x10000 sets all of the high 16 bits, keeping the field id i in the low 16 bits
            // and marking that an explicit length int follows; an id above 0xFFFF would spill into
            // those high bits.
            parcel.writeInt(i or -0x10000)
            // Zero placeholder for the payload length; finishParcelSection later overwrites it at
            // the returned position minus 4.
            parcel.writeInt(0)
            // The caller must pass this position unchanged to finishParcelSection once the payload
            // is written.
            return parcel.dataPosition()
        }

        /**
         * Returns defaultValue when the key is absent or maps to null, returns the stored object
         * when its class is expectedType or a subtype, and otherwise throws IllegalStateException
         * naming the key and both types; expectedType is dereferenced only when a value exists, so
         * null is tolerated just on the default path.
         */
        @JvmStatic
        fun getTypedValue(
            bundle: Bundle,
            key: String?,
            expectedType: Class<*>?,
            defaultValue: Any?
        ): Any? {
            val typedValue = bundle.get(key)
            if (typedValue == null) {
                return defaultValue
            } else {
                // isAssignableFrom tests for a subtype: with expectedType Number, a stored Long
                // passes, while a stored String throws.
                if (!expectedType!!.isAssignableFrom(typedValue.javaClass)) {
                   throw IllegalStateException(
                        String.format(
                            "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                            key,
                            expectedType.canonicalName,
                            typedValue.javaClass.canonicalName
                        )
                    )
                } else {
                    return typedValue
                }
            }
        }

        /**
         * Reads two boolean flags through l9.r_2.d.c.a. I4 is checked first and wins, so z20.c
         * comes back whenever I4 is true whatever H4 says; H4 alone gives z20.a, and neither gives
         * z20.e. A flag that resolves to a non-Boolean makes the cast throw.
         */
        @JvmStatic
        fun getAdMode(): y20 {
            if ((l9.r_2.d.c.a(bk.I4) as Boolean)) {
                return z20.c
            }
            return if ((l9.r_2.d.c.a(bk.H4) as Boolean)) {
                z20.a
            } else {
                z20.e
            }
        }

        /**
         * With recursive true, a plain file at dir is deleted first so a directory can take its
         * place; with false such a file stays, and mkdirs is skipped because dir already exists,
         * so no directory results. The results of delete and mkdirs are not checked, so failures
         * go unreported.
         */
        @JvmStatic
        fun recreateDirectory(dir: File, recursive: Boolean) {
            if (recursive && (dir.exists() && !dir.isDirectory)) {
                dir.delete()
            }
            if (!dir.exists()) dir.mkdirs()
        }

        /**
         * Reads the delegate once and, if present, passes it to callback.g; an empty reference
         * does nothing. RemoteException and NullPointerException from that call are logged through
         * n20 and not rethrown, while any other exception propagates to the caller.
         */
        @JvmStatic
        fun safeInvokeCallback(atomicDelegate: AtomicReference<*>, callback: qb1?) {
            val delegate = atomicDelegate.get()
            if (delegate != null) {
                try {
                    callback!!.g(delegate)
                } catch (e: RemoteException) {
                    n20.i("#007 Could not call remote method.", e)
                } catch (e: NullPointerException) {
                    n20.h(
                        "NullPointerException occurs when invoking a method from a delegating listener.",
                        e
                    )
                }
            }
        }

        /**
         * Deep comparison: two nulls are equal and one null is not, sizes must match, and every
         * key of bundle1 must exist in bundle2, which together make the key sets identical. Nested
         * Bundles recurse and plain values use equals. Example: {a: [1, 2]} and {a: [1, 2]}
         * holding separate int arrays compare equal even though the arrays are different objects.
         */
        @JvmStatic
        fun bundlesEqual(bundle1: Bundle?, bundle2: Bundle?): Boolean {
            if (bundle1 != null && bundle2 != null) {
                if (bundle1.size() != bundle2.size()) {
                    return false
                }
                for (key in bundle1.keySet()) {
                    if (!bundle2.containsKey(key)) {
                        return false
                    }

                    val bundleValue = bundle1.get(key)
                    val bundle2Value = bundle2.get(key)
                    // A key mapped to null on both sides counts as a match; null on only one side
                    // ends the comparison with false.
                    if (bundleValue == null || bundle2Value == null) {
                        if (bundleValue == null && bundle2Value == null) {
                            continue
                        }
                        return false
                    }

                    if (bundleValue is Bundle) {
                        if (bundle2Value !is Bundle || !bundlesEqual(bundleValue, bundle2Value)) {
                            return false
                        }
                    } else if (bundleValue.javaClass.isArray) {
                        // Arrays match only when both sides are arrays of the same length whose
                        // elements match pairwise under Objects.equals.
                        val length = ReflectArray.getLength(bundleValue)
                        if (bundle2Value.javaClass.isArray && length == ReflectArray.getLength(bundle2Value)) {
                            for (i in 0 until length) {
                                // ReflectArray.get boxes each element, so primitive arrays compare
                                // by value, but arrays nested inside arrays fall back to array
                                // equals, which is identity.
                                if (!java.util.Objects.equals(
                                        ReflectArray.get(bundleValue, i),
                                        ReflectArray.get(bundle2Value, i)
                                    )
                                ) {
                                    return false
                                }
                            }
                        } else {
                            return false
                        }
                    } else if (bundleValue != bundle2Value) {
                        return false
                    }
                }
                return true
            } else {
                return bundle1 == null && bundle2 == null
            }
        }

        // Poly1305 one-time authenticator computed with 26-bit limbs.
        @JvmStatic
        fun computePoly1305Tag(key: ByteArray, data: ByteArray): ByteArray {
            // The first 16 key bytes give r, split into five 26-bit limbs by reading overlapping
            // little-endian words at offsets 0, 3, 6, 9 and 12 and shifting them by 0, 2, 4, 6 and
            // 8 bits; the extra masks clear the bits Poly1305 clamps. Bytes 16 to 31 are s, added
            // at the end, so key must hold at least 32 bytes.
            val mask26 = 0x3ffffffL
            val r0 = (readUInt32LE(0, key) shr 0) and mask26
            val r1 = (readUInt32LE(3, key) shr 2) and mask26 and 0x3ffff03L
            val r2 = (readUInt32LE(6, key) shr 4) and mask26 and 0x3ffc0ffL
            val r3 = (readUInt32LE(9, key) shr 6) and mask26 and 0x3f03fffL
            val r4 = (readUInt32LE(12, key) shr 8) and mask26 and 0xfffffL
            // The 17th byte holds the 1 appended after each block's message bytes, which becomes
            // the bit just above them in the number that is accumulated.
            val block = ByteArray(17)
            var h0 = 0L
            var h1 = 0L
            var h2 = 0L
            var h3 = 0L
            var h4 = 0L
            var i = 0
            // Consumes data 16 bytes at a time and pads a short last block. Example: 20 bytes give
            // one full block with block[16] = 1, then a block holding the last 4 bytes, a 1 at
            // index 4 and zeros through index 16. With empty data the loop never runs, h stays 0
            // and the tag equals s.
            while (i < data.size) {
                var min = Math.min(16, data.size - i)
                System.arraycopy(data, i, block, 0, min)
                block[min] = 1
                if (min != 16) {
                    min++
                    Arrays.fill(block, min, 17, 0.toByte())
                }
                // s1 to s4 are r limbs times 5: because 2^130 is congruent to 5 modulo 2^130 - 5,
                // any product term that lands 130 bits up folds back into the low limbs multiplied
                // by 5.
                val s4 = r4 * 5L
                val s3 = r3 * 5L
                val s2 = r2 * 5L
                val s1 = r1 * 5L
                // m0 to m4 add the block, split the same way as r, to the accumulator h; the
                // appended 1 in block[16] enters as bit 24 of the top limb, which is bit 128 of
                // the whole number.
                val m0 = h0 + ((readUInt32LE(0, block) shr 0) and mask26)
                val m1 = h1 + ((readUInt32LE(3, block) shr 2) and mask26)
                val m2 = h2 + ((readUInt32LE(6, block) shr 4) and mask26)
                val m3 = h3 + ((readUInt32LE(9, block) shr 6) and mask26)
                val m4 = h4 + (((readUInt32LE(12, block) shr 8) and mask26) or (block[16].toInt() shl 24).toLong())
                // d0 to d4 are the limbs of (h + block) times r modulo 2^130 - 5, with each limb's
                // excess above 26 bits carried into the next by the shr 26 terms.
                val d0 = s1 * m4 + (m3 * s2 + (m2 * s3 + (m1 * s4 + m0 * r0)))
                val d1 = s2 * m4 + (m3 * s3 + (m2 * s4 + (m0 * r1 + m1 * r0))) + (d0 shr 26)
                val d2 = s3 * m4 + (m3 * s4 + (m0 * r2 + m1 * r1 + m2 * r0)) + (d1 shr 26)
                val d3 = m4 * s4 + (m0 * r3 + m1 * r2 + m2 * r1 + m3 * r0) + (d2 shr 26)
                val d4 = m0 * r4 + m1 * r3 + m2 * r2 + m3 * r1 + m4 * r0 + (d3 shr 26)
                // The carry out of the top limb is multiplied by 5 and added back at the bottom,
                // the same 2^130 fold; its own carry goes into h1 with no further pass, so h1 can
                // briefly exceed 26 bits until the next round or the final reduction absorbs it.
                val carry = (d4 shr 26) * 5L + (d0 and mask26)
                h1 = (d1 and mask26) + (carry shr 26)
                // i advances by 16 even after a short block, which puts it past data.size and ends
                // the loop.
                i += 16
                h2 = d2 and mask26
                h3 = d3 and mask26
                h4 = d4 and mask26
                h0 = carry and mask26
            }
            // Final carry propagation through all five limbs, folding the top carry by 5 into limb
            // 0 once more, so f0 to f4 hold h as 26-bit limbs below 2^130.
            val t2 = h2 + (h1 shr 26)
            val f2 = t2 and mask26
            val t3 = h3 + (t2 shr 26)
            val f3 = t3 and mask26
            val t4 = h4 + (t3 shr 26)
            val f4 = t4 and mask26
            val t0 = (t4 shr 26) * 5L + h0
            val f0 = t0 and mask26
            // g is f + 5 computed limb by limb; the -67108864 term subtracts 2^26 from the top
            // limb, which is 2^130 overall, so g equals f minus the prime 2^130 - 5.
            val g0 = f0 + 5L
            val f1 = (h1 and mask26) + (t0 shr 26)
            val g1 = f1 + (g0 shr 26)
            val g2 = (g1 shr 26) + f2
            val g3 = f3 + (g2 shr 26)
            val g4 = f4 + (g3 shr 26) + -67108864L
            // All ones when h < p, so the unreduced value is kept.
            val selectMask = g4 shr 63
            val keepMask = selectMask.inv()
            val o1 = (f1 and selectMask) or (g1 and mask26 and keepMask)
            val o2 = (f2 and selectMask) or (g2 and mask26 and keepMask)
            val o3 = (f3 and selectMask) or (g3 and mask26 and keepMask)
            // The selected limbs are repacked into four 32-bit words (the shifts 26, 20, 14 and 8
            // line the 26-bit pieces up with 32-bit boundaries), and s is added word by word.
            val w0 = readUInt32LE(16, key) +
                    (((f0 and selectMask) or (g0 and mask26 and keepMask) or (o1 shl 26)) and 0xffffffffL)
            val w1 = readUInt32LE(20, key) + (((o1 shr 6) or (o2 shl 20)) and 0xffffffffL)
            val w2 = readUInt32LE(24, key) + (((o2 shr 12) or (o3 shl 14)) and 0xffffffffL)
            val w3 = readUInt32LE(28, key) +
                    (((o3 shr 18) or (((f4 and selectMask) or (g4 and keepMask)) shl 8)) and 0xffffffffL)
            val tag = ByteArray(16)
            writeUInt32LE(tag, w0 and 0xffffffffL, 0)
            // Each word's overflow above 32 bits is carried into the next word in order, and the
            // last word's overflow is dropped, so the tag is (h + s) modulo 2^128 in little-endian
            // order.
            val w1Carried = w1 + (w0 shr 32)
            writeUInt32LE(tag, w1Carried and 0xffffffffL, 4)
            val w2Carried = w2 + (w1Carried shr 32)
            writeUInt32LE(tag, w2Carried and 0xffffffffL, 8)
            writeUInt32LE(tag, (w3 + (w2Carried shr 32)) and 0xffffffffL, 12)
            return tag
        }

        /**
         * Consumes 4 bytes and assembles a signed big-endian 32-bit value whatever the buffer's
         * byte order, then divides by 65536 for a 16.16 fixed-point number. Example: 00 01 80 00
         * is 98304, which becomes 1.5; a first byte of FF gives a negative result. Fewer than 4
         * remaining bytes make ByteBuffer.get throw BufferUnderflowException.
         */
        @JvmStatic
        fun readFixed16Dot16(byteBuffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            byteBuffer.get(bytes)
            return (((bytes[0].toInt() shl 24) and -0x1000000) or
                    ((bytes[1].toInt() shl 16) and 0x00ff0000) or
                    ((bytes[2].toInt() shl 8) and 0x0000ff00) or
                    ((bytes[3].toInt()) and 0x000000ff)) / 65536.0
        }

        /**
         * Returns an architecture code that the log below names: 3 ARM7, 5 X86, 6 ARM64, 7 X86_64
         * and 1 UNSUPPORTED. It first inspects one .so file under the app's lib directory; the
         * 1000 sentinel means no library was found and triggers a fallback to the device-reported
         * ABI. A library that exists but is short, unreadable, big-endian or of another machine
         * type returns 1 without that fallback.
         */
        @JvmStatic
        fun detectNativeArch(context: Context, logger: ni1): Int {
            var arch: Int
            val libDir = File(
                File(context.applicationInfo.dataDir),
                "lib",
            )
            if (!libDir.exists()) {
                logger.b("No lib/", 5017)
                arch = 1000
            } else {
                val listFiles =
                    libDir.listFiles(cq1(Pattern.compile(".*\\.so$", 2)))
                if (listFiles == null || listFiles.size == 0) {
                    logger.b("No .so", 5017)
                    arch = 1000
                } else {
                    arch = try {
                        FileInputStream(listFiles[0]).use { fileInputStream ->
                            val header = ByteArray(20)
                            // Fewer than 20 bytes read leaves the header incomplete, and 1 is
                            // returned without a diagnostics log.
                            if (fileInputStream.read(header) != 20) {
                                1
                            } else {
                                val machineBytes = byteArrayOf(0, 0)
                                // Byte 5 of the ELF identification is the data encoding, and 2
                                // means big-endian; since e_machine is decoded below as
                                // little-endian, such files are logged and reported as 1.
                                if (header[5] == 2.toByte()) {
                                    logArchDiagnostics(header, null, logger)
                                    1
                                } else {
                                    // ELF e_machine field, stored little-endian
                                    machineBytes[0] = header[19]
                                    // Swapping bytes 18 and 19 lets the default big-endian
                                    // ByteBuffer read the little-endian value: header[18] = 0xB7
                                    // and header[19] = 0 give 0x00B7 = 183, which returns 6 and is
                                    // logged as ARM64.
                                    machineBytes[1] = header[18]
                                    when (ByteBuffer.wrap(machineBytes).getShort().toInt()) {
                                        3 -> 5
                                        40 -> 3
                                        62 -> 7
                                        183 -> 6
                                        else -> {
                                            logArchDiagnostics(header, null, logger)
                                            1
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        logArchDiagnostics(null, e.toString(), logger)
                        1
                    }
                }
            }
            // Fallback when no library exists: the system property named by om1.a(21) is kept only
            // when it is exactly i686 or armv71. Otherwise the first entry of
            // Build.SUPPORTED_ABIS, read by reflection, replaces it; if that field is missing,
            // inaccessible or empty, Build.CPU_ABI is used, then Build.CPU_ABI2 when CPU_ABI is
            // null.
            if (arch == 1000) {
                val knownArchs = HashSet(
                    Arrays.asList(
                        "i686",
                        "armv71",
                    )
                )
                var property: String? = System.getProperty(om1.a(21))
                if (TextUtils.isEmpty(property) || !knownArchs.contains(property)) {
                    var foundSupportedAbi = false
                    try {
                        val supportedAbis = Build::class.java.getField("SUPPORTED_ABIS").get(null) as Array<String?>?
                        if (supportedAbis != null && supportedAbis.size > 0) {
                            property = supportedAbis[0]
                            foundSupportedAbi = true
                        }
                    } catch (e: NoSuchFieldException) {
                        logger.c(2024, 0L, e)
                    } catch (e: IllegalAccessException) {
                        logger.c(2024, 0L, e)
                    }
                    if (!foundSupportedAbi) {
                        property = Build.CPU_ABI
                        if (property == null) {
                            property = Build.CPU_ABI2
                        }
                    }
                }
                // Matching ignores case: arm64-v8a gives 6, x86 or i686 gives 5, and an
                // unrecognized ABI such as mips is logged with its name and gives 1.
                arch = if (TextUtils.isEmpty(property)) {
                    logArchDiagnostics(null, "Empty dev arch", logger)
                    1
                } else if (property!!.equals("i686", ignoreCase = true) || property.equals("x86", ignoreCase = true)) {
                    5
                } else if (property.equals("x86_64", ignoreCase = true)) {
                    7
                } else if (property.equals("arm64-v8a", ignoreCase = true)) {
                    6
                } else if (property.equals("armeabi-v7a", ignoreCase = true) || property.equals("armv71", ignoreCase = true)) {
                    3
                } else {
                    logArchDiagnostics(null, property, logger)
                    1
                }
            }
            // Logs the symbolic name of the final code under 5018 before returning the code
            // itself.
            logger.b(
                when (arch) {
                    1 -> {
                        "UNSUPPORTED"
                    }

                    3 -> {
                        "ARM7"
                    }

                    5 -> {
                        "X86"
                    }

                    6 -> {
                        "ARM64"
                    }

                    7 -> {
                        "X86_64"
                    }

                    else -> {
                        "null"
                    }
                },
                5018,
            )
            return arch
        }

        /**
         * Reads the long value of the last_successful_request_time row (queryStatistic index 2)
         * and returns 0 when that row is absent; if several rows match, only the first is read.
         */
        @JvmStatic
        fun getLastSuccessTime(database: SQLiteDatabase?): Long {
            var result = 0L
            val cursor = queryStatistic(database, 2)
            if (cursor.count > 0) {
                cursor.moveToNext()
                result = cursor.getLong(cursor.getColumnIndexOrThrow("value"))
            }

            cursor.close()
            return result
        }

        /**
         * Returns null when either name is null or empty. Otherwise it creates folderName under
         * rootDir as a side effect through getOrCreateSubdirectory and returns a File for fileName
         * inside it, without creating that file.
         */
        @JvmStatic
        fun resolveFile(folderName: String?, fileName: String?, rootDir: File): File? {
            return if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(
                    fileName
                )
            ) null else File(
                getOrCreateSubdirectory(
                    rootDir,
                    folderName!!
                ), fileName!!
            )
        }

        /**
         * Stores obj under the fixed key value: Double and Long keep their types, and anything
         * else, Integer and Boolean included, is stored as its toString text, so an Int 5 comes
         * back as the string 5.
         */
        @JvmStatic
        fun putTypedValue(bundle: Bundle, obj: Any) {
            if (obj is Double) {
                bundle.putDouble("value", obj)
            } else if (obj is Long) {
                bundle.putLong("value", obj)
            } else {
                bundle.putString("value", obj.toString())
            }
        }

        // Fills in the length placeholder written by writeHeader.
        @JvmStatic
        fun finishParcelSection(parcel: Parcel, headerEnd: Int) {
            // The stored length excludes the 8-byte header. Example: writeHeader at position 100
            // returns 108; after a 12-byte payload the position is 120, so 12 is written at 104
            // and the position goes back to 120 for the next field.
            val cur = parcel.dataPosition()
            parcel.setDataPosition(headerEnd - 4)
            parcel.writeInt(cur - headerEnd)
            parcel.setDataPosition(cur)
        }

        /**
         * Assembles four bytes from offset as an unsigned little-endian value in the low 32 bits
         * of a Long; each byte is masked so its sign bit does not spread. Example: 01 00 00 80
         * gives 0x80000001 = 2147483649. offset + 3 must lie inside the array.
         */
        @JvmStatic
        fun readUInt32LE(offset: Int, bytes: ByteArray): Long {
            return (bytes[offset].toLong() and 255) or ((bytes[offset + 1].toLong() and 255) shl 8) or ((bytes[offset + 2].toLong() and 255) shl 16) or ((bytes[offset + 3].toInt() shl 24).toLong() and 0xFFFFFFFFL)
        }

        /**
         * Returns null for a null or empty name; otherwise it ensures the directory with recursive
         * false, so an existing plain file of that name is kept and returned as the result.
         */
        @JvmStatic
        fun getOrCreateSubdirectory(parentDir: File, folderName: String?): File? {
            if (TextUtils.isEmpty(folderName)) {
                return null
            }
            val file = File(parentDir, folderName!!)
            recreateDirectory(file, false)
            return file
        }

        /**
         * Loads every blob in offline_signal_contents in whatever order the unsorted query returns
         * and converts each through oi.I. A blob that throws v32 is logged and left out, so the
         * list can be shorter than the table; database must not be null.
         */
        @JvmStatic
        fun readOfflineSignals(database: SQLiteDatabase?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            val query = database!!.query(
                "offline_signal_contents", arrayOf("serialized_proto_data"), null, null, null, null, null
            )
            while (query.moveToNext()) {
                val blob = query.getBlob(query.getColumnIndexOrThrow("serialized_proto_data"))
                try {
                    list.add(oi.I(blob))
                } catch (e: v32) {
                    n20.d("Unable to deserialize proto from offline signals database:")
                    n20.d(e.message)
                }
            }
            query.close()
            return list
        }

        /**
         * Adds the String from source.d() only when it is neither null nor empty; a non-String
         * result makes the cast throw ClassCastException.
         */
        @JvmStatic
        fun addNonEmptyString(list: ArrayList<Any?>, source: zk) {
            val str = source.d() as String?
            if (!TextUtils.isEmpty(str)) {
                list.add(str)
            }
        }

        /**
         * The timestamp acts as the row key: rows with the same timestamp get their data replaced,
         * and a new row is inserted only when the update touches zero rows. If several rows share
         * a timestamp, all of them are overwritten.
         */
        @JvmStatic
        fun upsertOfflineSignal(database: SQLiteDatabase?, timestamp: Long, data: ByteArray) {
            val contentValues = ContentValues()
            contentValues.put("timestamp", timestamp)
            contentValues.put("serialized_proto_data", data)
            if (database!!.update(
                    "offline_signal_contents", contentValues, "timestamp = ?", arrayOf(timestamp.toString())
                ) == 0
            ) {
                database.insert("offline_signal_contents", null, contentValues)
            }
        }

        /**
         * Writes a size prefix followed by the parcelable's own bytes. The 1 is a placeholder,
         * overwritten with the payload byte count once writeToParcel has run; the array and list
         * writers emit a bare 0 for null entries instead. Example: a 24-byte payload started at
         * position 40 leaves 24 stored at 40, and the position ends at 68.
         */
        @JvmStatic
        fun writeParcelableWithLength(parcel: Parcel, parcelable: Parcelable, flags: Int) {
            val cur = parcel.dataPosition()
            parcel.writeInt(1)
            val c2 = parcel.dataPosition()
            parcelable.writeToParcel(parcel, flags)
            val c3 = parcel.dataPosition()
            parcel.setDataPosition(cur)
            parcel.writeInt(c3 - c2)
            parcel.setDataPosition(c3)
        }

        /**
         * Writes the low 32 bits of value as 4 little-endian bytes starting at offset and ignores
         * higher bits. Example: 0x0A0B0C0D becomes 0D 0C 0B 0A.
         */
        @JvmStatic
        fun writeUInt32LE(dest: ByteArray, value: Long, offset: Int) {
            var remaining = value
            for (index in 0..3) {
                dest[offset + index] = (remaining and 255L).toByte()
                remaining = remaining shr 8
            }
        }

        /**
         * Builds one semicolon-separated line from the property named by om1.a(21),
         * Build.SUPPORTED_ABIS when reflection finds it, CPU_ABI and CPU_ABI2, plus the raw ELF
         * header bytes and debugInfo when given, and logs it under code 4007. Reflection failures
         * just leave out the supported_abis part.
         */
        @JvmStatic
        fun logArchDiagnostics(elfHeader: ByteArray?, debugInfo: String?, logger: ni1) {
            val sb = StringBuilder("os.arch:")
            sb.append(System.getProperty(om1.a(21)))
            sb.append(";")
            try {
                val res = Build::class.java.getField("SUPPORTED_ABIS").get(null) as Array<String?>?
                if (res != null) {
                    sb.append("supported_abis:")
                    sb.append(Arrays.toString(res))
                    sb.append(";")
                }
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            sb.append("CPU_ABI:")
            sb.append(Build.CPU_ABI)
            sb.append(";CPU_ABI2:")
            sb.append(Build.CPU_ABI2)
            sb.append(";")
            if (elfHeader != null) {
                sb.append("ELF:")
                sb.append(Arrays.toString(elfHeader))
                sb.append(";")
            }
            if (debugInfo != null) {
                sb.append("dbg:")
                sb.append(debugInfo)
                sb.append(";")
            }
            logger.b(sb.toString(), 4007)
        }

        /**
         * Depth-first delete in which a missing path counts as success. The recursive call comes
         * before allDeleted in the && chain, so every child is attempted even after one fails. The
         * directory itself is still tried last, and the result is true only if it and every child
         * were removed.
         */
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (!file.exists()) {
                return true
            }
            var allDeleted = true
            val files = file.listFiles()
            if (files != null) {
                for (i in files.indices) {
                    val child = files[i]
                    allDeleted = child != null && deleteRecursively(child) && allDeleted
                }
            }
            return file.delete() && allDeleted
        }

        /**
         * Reads four bytes in the buffer's current byte order and reinterprets the signed int as
         * unsigned by adding 2^32 to negatives. Example: FF FF FF FF reads as -1 and returns
         * 4294967295.
         */
        @JvmStatic
        fun readUnsignedInt(byteBuffer: ByteBuffer): Long {
            val result = byteBuffer.getInt().toLong()
            return if (result < 0) 4294967296L + result else result
        }

        /**
         * Creates or truncates the file and writes every byte; an IOException while opening,
         * writing or flushing returns false. The stream, still null if opening failed, is passed
         * to ia.e_2.a in the finally block on every path.
         */
        @JvmStatic
        fun writeBytesToFile(file: File, bytes: ByteArray?): Boolean {
            var fileOutputStream: FileOutputStream? = null
            return try {
                fileOutputStream = FileOutputStream(file)
                fileOutputStream.write(bytes)
                fileOutputStream.flush()
                true
            } catch (e: IOException) {
                false
            } finally {
                ia.e_2.a(fileOutputStream)
            }
        }

        /**
         * Reads two unsigned 32-bit words, high then low, and combines them. Example: high 1 and
         * low 2 give 4294967298. A high word of 0x80000000 or more would reach the sign bit, so it
         * throws, after the first 4 bytes have already been consumed.
         */
        @JvmStatic
        fun readUnsignedLong(byteBuffer: ByteBuffer): Long {
            var cur = readUnsignedInt(byteBuffer)
            val shl = cur shl 32
            if (shl < 0) {
                throw RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt")
            } else {
                cur = readUnsignedInt(byteBuffer)
                return shl + cur
            }
        }

        /**
         * An incomplete request bumps only total_requests, so succeeded is ignored for it; a
         * completed one bumps completed_requests and, when succeeded is false, failed_requests as
         * well. An UPDATE changes nothing when its row is missing, so insertStatistic must have
         * created these rows first.
         */
        @JvmStatic
        fun incrementRequestStats(database: SQLiteDatabase?, succeeded: Boolean, completed: Boolean) {
            if (!completed) {
                database!!.execSQL(
                    String.format(
                        "UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                        "total_requests"
                    )
                )
            } else {
                database!!.execSQL(
                    String.format(
                        "UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                        "completed_requests"
                    )
                )
                if (!succeeded) {
                    database.execSQL(
                        String.format(
                            "UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                            "failed_requests"
                        )
                    )
                }
            }
        }

        /**
         * Maps which to a statistic_name: 0 failed_requests, 1 total_requests, 2
         * last_successful_request_time, and any other value completed_requests. The caller owns
         * the returned cursor and has to close it.
         */
        @JvmStatic
        fun queryStatistic(database: SQLiteDatabase?, which: Int): Cursor {
            return database!!.query(
                "offline_signal_statistics", arrayOf("value"), "statistic_name = ?", arrayOf(
                    when (which) {
                        0 -> "failed_requests"
                        1 -> "total_requests"
                        2 -> "last_successful_request_time"
                        else -> "completed_requests"
                    }
                ), null, null, null
            )
        }

        /**
         * Adds a row with value 0; the increment and reset helpers only affect rows that already
         * exist.
         */
        @JvmStatic
        fun insertStatistic(database: SQLiteDatabase?, name: String) {
            val contentValues = ContentValues()
            contentValues.put("statistic_name", name)
            contentValues.put("value", 0)
            database!!.insert("offline_signal_statistics", null, contentValues)
        }

        /**
         * Calls b() on the flag's r before setting its C to true, then returns the same flag
         * object.
         */
        @JvmStatic
        fun enableFlag(flag: be.f_2): be.f_2 {
            val backing = flag.r
            backing.b()
            backing.C = true
            return flag
        }

        /**
         * Sets value back to 0 for every row with the given name, without deleting any; a name
         * with no row is left without one.
         */
        @JvmStatic
        fun resetStatistic(database: SQLiteDatabase?, name: String) {
            val contentValues = ContentValues()
            contentValues.put("value", 0)
            database!!.update("offline_signal_statistics", contentValues, "statistic_name = ?", arrayOf(name))
        }

        @JvmStatic
        fun deliverElement(
            elementDeliverer: UnaryFunction<Any?, Any?>,
            element: Any?,
            prevInCaseNeeded: tl1?
        ): tl1? {
            // Collects handler failures. With no previous failure, or when e is already that
            // failure's cause, a new tl1 wrapping e is returned. Otherwise e is added to the existing
            // failure as a suppressed exception, and the existing one is returned. On success,
            // prevInCaseNeeded comes back unchanged.
            try {
                elementDeliverer.apply(element)
            } catch (e: Throwable) {
                if (prevInCaseNeeded == null || prevInCaseNeeded.cause === e) {
                    return tl1("Exception in undelivered element handler for " + element, e)
                }
                prevInCaseNeeded.addSuppressed(e)
            }
            return prevInCaseNeeded
        }

        /**
         * Builds an n7.b_2 through its no-argument constructor by reflection and returns it as
         * a_2. The three reflective failures are logged under the tag CGalleryCallbackUtils and
         * yield null, so callers must handle a null result.
         */
        @JvmStatic
        fun createCallbackInstance(): a_2? {
            try {
                return n7.b_2::class.java.newInstance() as a_2
            } catch (e: ClassNotFoundException) {
                Log.e(
                    "CGalleryCallbackUtils",
                    StringBuilder("ClassNotFoundException  ").append(e.message).toString()
                )
            } catch (e2: InstantiationException) {
                Log.e(
                    "CGalleryCallbackUtils",
                    StringBuilder("InstantiationException  ").append(e2.message).toString()
                )
            } catch (e3: IllegalAccessException) {
                Log.e(
                    "CGalleryCallbackUtils",
                    StringBuilder("IllegalAccessException  ").append(e3.message).toString()
                )
            }
            return null
        }

        /**
         * Creates the shared instance on the first call only, so a context passed on a later call
         * is ignored. b0.a_2.F is overwritten with isAdShow on every call, null included.
         */
        @JvmStatic
        fun getInstance(context: Context?, isAdShow: Boolean?): SharedHelpers? {
            if (instance == null) {
                instance = SharedHelpers(context)
            }
            b0.a_2.F = isAdShow
            return instance
        }

        /**
         * Joins a date pattern and a time pattern with a space; styles 0 to 3 run from the longest
         * form to the shortest, and time styles 0 and 1 share a pattern with a zone. Example:
         * dateStyle 2 and timeStyle 3 give MMM d, yyyy h:mm a. Any other style throws
         * IllegalArgumentException, and Locale.US is used every time.
         */
        @JvmStatic
        fun createDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
            val pattern = StringBuilder()
            pattern.append(
                when (dateStyle) {
                    0 -> "EEEE, MMMM d, yyyy"
                    1 -> "MMMM d, yyyy"
                    2 -> "MMM d, yyyy"
                    3 -> "M/d/yy"
                    else -> throw IllegalArgumentException("Unknown DateFormat style: " + dateStyle)
                }
            )
            pattern.append(" ")
            pattern.append(
                when (timeStyle) {
                    0, 1 -> "h:mm:ss a z"
                    2 -> "h:mm:ss a"
                    3 -> "h:mm a"
                    else -> throw IllegalArgumentException("Unknown DateFormat style: " + timeStyle)
                }
            )
            return SimpleDateFormat(pattern.toString(), Locale.US)
        }

        /**
         * Inline form with no length slot: 0x40000 is 4 shifted left 16, matching the 4-byte int
         * that follows, and the field id i sits in the low 16 bits. true is written as 1 and false
         * as 0.
         */
        @JvmStatic
        fun writeBooleanField(parcel: Parcel, i: Int, value: Boolean) {
            parcel.writeInt(0x40000 or i)
            parcel.writeInt(if (value) 1 else 0)
        }

        /**
         * A null bundle writes nothing, not even a header; every nullable writer below behaves the
         * same way, so an absent field simply does not appear in the parcel.
         */
        @JvmStatic
        fun writeBundleField(parcel: Parcel, i: Int, bundle: Bundle?) {
            if (bundle == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeBundle(bundle);
            finishParcelSection(parcel, j)
        }

        @JvmStatic
        fun writeByteArrayField(parcel: Parcel, i: Int, bytes: ByteArray?) {
            if (bytes == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeByteArray(bytes);
            finishParcelSection(parcel, j)
        }

        @JvmStatic
        fun writeBinderField(parcel: Parcel, i: Int, binder: IBinder?) {
            if (binder == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeStrongBinder(binder);
            finishParcelSection(parcel, j)
        }

        /**
         * Uses the same inline 4-byte header form as writeBooleanField, followed by the raw int.
         */
        @JvmStatic
        fun writeIntField(parcel: Parcel, i: Int, value: Int) {
            parcel.writeInt(0x40000 or i)
            parcel.writeInt(value)
        }

        /**
         * 0x80000 is 8 shifted left 16, the byte size of the long written next.
         */
        @JvmStatic
        fun writeLongField(parcel: Parcel, i: Int, value: Long) {
            parcel.writeInt(0x80000 or i)
            parcel.writeLong(value)
        }

        @JvmStatic
        fun writeParcelableField(parcel: Parcel, i: Int, parcelable: Parcelable?, flags: Int) {
            if (parcelable == null) return;
            val j = writeHeader(parcel, i);
            parcelable.writeToParcel(parcel, flags);
            finishParcelSection(parcel, j)
        }

        @JvmStatic
        fun writeStringField(parcel: Parcel, i: Int, str: String?) {
            if (str == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeString(str);
            finishParcelSection(parcel, j)
        }

        @JvmStatic
        fun writeStringArrayField(parcel: Parcel, i: Int, strings: Array<String?>?) {
            if (strings == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeStringArray(strings);
            finishParcelSection(parcel, j)
        }

        @JvmStatic
        fun writeStringListField(parcel: Parcel, i: Int, list: List<*>?) {
            if (list == null) return;
            val j = writeHeader(parcel, i);
            parcel.writeStringList(list as List<String?>);
            finishParcelSection(parcel, j)
        }

        /**
         * Inside the length-prefixed section, writes the element count and then, for each slot,
         * either 0 for null or a size-prefixed entry from writeParcelableWithLength. Example: [p,
         * null] writes 2, then p's length and bytes, then 0.
         */
        @JvmStatic
        fun writeParcelableArrayField(
            parcel: Parcel,
            i: Int,
            parcelables: Array<out Parcelable?>?,
            flags: Int
        ) {
            if (parcelables == null) return;
            val j = writeHeader(parcel, i);
            val length = parcelables.size;
            parcel.writeInt(length)
            for (i2 in 0 until length) {
                val parcelable = parcelables[i2]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    writeParcelableWithLength(parcel, parcelable, flags)
                }
            }
            finishParcelSection(parcel, j)
        }

        /**
         * Same layout as writeParcelableArrayField, but each element is cast to Parcelable, so a
         * non-Parcelable element throws ClassCastException, and every element is written with
         * flags 0.
         */
        @JvmStatic
        fun writeParcelableListField(parcel: Parcel, i: Int, list: List<*>?) {
            if (list == null) return;
            val j = writeHeader(parcel, i);
            val size = list.size;
            parcel.writeInt(size)
            for (i2 in 0 until size) {
                val parcelable = list[i2] as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    writeParcelableWithLength(parcel, parcelable, 0)
                }
            }
            finishParcelSection(parcel, j)
        }

        /**
         * Same 4-byte big-endian signed read as readFixed16Dot16, but divided by 2^30 for a 2.30
         * fixed-point value: 40 00 00 00 is 1073741824, which becomes 1.0, and C0 00 00 00 becomes
         * -1.0.
         */
        @JvmStatic
        fun readFixed2Dot30(byteBuffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            byteBuffer.get(bytes)
            return (((bytes[0].toInt() shl 24) and -0x1000000) or
                    ((bytes[1].toInt() shl 16) and 0x00ff0000) or
                    ((bytes[2].toInt() shl 8) and 0x0000ff00) or
                    ((bytes[3].toInt()) and 0x000000ff)) / 1073741824.0
        }

        /**
         * statId 2 returns 0 without querying, since that row is read as a long through
         * getLastSuccessTime; other ids follow queryStatistic's mapping and give 0 when the row is
         * missing.
         */
        @JvmStatic
        fun getIntStatistic(database: SQLiteDatabase?, statId: Int): Int {
            if (statId == 2) {
                return 0
            } else {
                var result = 0
                val cursor = queryStatistic(database, statId)
                if (cursor.count > 0) {
                    cursor.moveToNext()
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("value"))
                }

                cursor.close()
                return result
            }
        }

        /**
         * Calls Throwable.addSuppressed through reflection; every failure is caught and ignored,
         * including a null destination or a failed method lookup.
         */
        @JvmStatic
        fun addSuppressedException(destination: Throwable?, toSuppress: Throwable?) {
            try {
                Throwable::class.java
                    .getDeclaredMethod("addSuppressed", Throwable::class.java)
                    .invoke(destination, toSuppress)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Leaves the companion's shared appContext and cache exactly as they were.
     */
    constructor() {}
    /**
     * Overwrites the shared appContext with the application context when context is non-null, and
     * always replaces cache with a new empty map, which drops entries from earlier constructions.
     */
    constructor(context: Context?) {
        if (context != null) {
            appContext = context.applicationContext
        }
        cache = HashMap<String, String>()
    }

    override fun a_6(): Any? {
        // Static read whose value is not used.
        y1_2.a
        return v9_2.s.a().m()
    }

    /**
     * Both arguments must be non-null ImageItem objects or the casts throw; the result is whatever
     * ImageItem's equals reports for the pair.
     */
    override fun c(newItem: Any?, oldItem: Any?): Boolean {
        val imageItem = newItem as ImageItem
        val otherItem = oldItem as ImageItem
        return imageItem == otherItem
    }

    /**
     * Rebuilds a serialized key as typed parameters plus key material. The checks run in order
     * (type URL, proto parse, version, AES key size, HMAC key size, tag size, hash type, output
     * prefix), and the first one that fails throws. A v32 raised anywhere in the try becomes a
     * GeneralSecurityException with a fixed message.
     */
    @Throws(GeneralSecurityException::class)
    override fun e(key: dx1): a5.i_2 {
        // Static read whose value is not used.
        zt1.a
        val serialization = key as bx1
        if (!serialization.r.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
            throw IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey")
        }
        try {
            val keyProto = wy1.z(serialization.t, w22.c)
            if (keyProto.w() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            val parametersBuilder = vt1()
            val aesKeySize = keyProto.B().E().r()
            if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                        aesKeySize
                    )
                )
            }
            parametersBuilder.a = aesKeySize
            val hmacKeySize = keyProto.D().E().r()
            if (hmacKeySize < 16) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size in bytes %d; HMAC key must be at least 16 bytes",
                        hmacKeySize
                    )
                )
            }
            parametersBuilder.b = hmacKeySize
            // Tag size and hash type both come from the nested D().D() parameters of the HMAC
            // part, while the HMAC key bytes are read later through D().E().
            val tagSize = keyProto.D().D().w()
            if (tagSize < 10) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize)
                )
            }
            parametersBuilder.c = tagSize
            val hashTypeNumber = keyProto.D().D().D()
            // The hash enum number is shifted down by 2 before matching, so number 5 gives index 3
            // and wt1.d. Numbers 3 to 7 are accepted; number 1 throws IllegalArgumentException,
            // and any other unmatched number, such as 2 or 8, throws GeneralSecurityException.
            val hashTypeIndex = hashTypeNumber - 2
            parametersBuilder.d = when (hashTypeIndex) {
                1 -> wt1.b
                2 -> wt1.e
                3 -> wt1.d
                4 -> wt1.f
                5 -> wt1.c
                else -> {
                    if (hashTypeNumber != 1) {
                        throw GeneralSecurityException("Unable to parse HashType: " + hashTypeIndex)
                    }
                    throw IllegalArgumentException("Can't get the number of an unknown enum value.")
                }
            }
            val outputPrefix = serialization.v
            // t.g_2.b turns the output prefix into a small integer; 2 and 4 both map to xt1.c, so
            // those two prefix kinds produce the same parameters, and any value outside 1 to 4 is
            // rejected.
            parametersBuilder.e = when (t.g_2.b(outputPrefix)) {
                1 -> xt1.b
                2 -> xt1.c
                3 -> xt1.d
                4 -> xt1.c
                else -> throw GeneralSecurityException(
                    "Unable to parse OutputPrefixType: " + d3.h_2.a(outputPrefix)
                )
            }
            val parameters = parametersBuilder.a()
            val keyBuilder = qt1()
            keyBuilder.a = parameters
            // The AES and HMAC key bytes each pass through xf0.d, and serialization.w goes to the
            // key builder unchanged.
            keyBuilder.b = xf0.d(keyProto.B().E().f())
            keyBuilder.c = xf0.d(keyProto.D().E().f())
            keyBuilder.d = serialization.w
            return keyBuilder.a()
        } catch (e: v32) {
            throw GeneralSecurityException("Parsing AesCtrHmacAeadKey failed")
        }
    }

    /**
     * Reads x and y either from an array or from the next two values at the current position. Each
     * is divided by 100 and multiplied by dpi: [50, 200] with dpi 2 gives PointF(1.0, 4.0).
     */
    override fun f(jsonReader: JsonReader, dpi: Float): Any {
        val isArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY
        if (isArray) jsonReader.beginArray()

        val x = jsonReader.nextDouble().toFloat()
        val y = jsonReader.nextDouble().toFloat()

        // Runs in whichever container is open, so without the array it also consumes any values
        // that follow y in the enclosing container.
        while (jsonReader.hasNext()) jsonReader.skipValue()

        if (isArray) jsonReader.endArray()

        return PointF(
            x / 100.0f * dpi,
            y / 100.0f * dpi
        )
    }

    /**
     * Logs the signals through b1_2.k as JSON indented by 2 spaces and returns the same object;
     * toString(2) is the call that can throw the declared JSONException.
     */
    @Throws(JSONException::class)
    override fun g_5(signals: Any?): Any? {
        val json = signals as JSONObject
        b1_2.k("Ad request signals:")
        b1_2.k(json.toString(2))
        return json
    }

    /**
     * Ignores uri and responseHeaders and returns a new array of o4_2, k3_2 and k4_2, in that
     * order, on every call.
     */
    override fun h(uri: Uri, responseHeaders: Map<*, *>?): Array<ma.j_2> {
        // Static reads whose values are not used.
        ma.n_2.a
        y50.N
        return arrayOf(o4_2(), k3_2(), k4_2())
    }

    /**
     * aVar must be a v9.a_2; its d() is called and nothing is returned.
     */
    override fun g(aVar: Any?) {
        (aVar as v9.a_2).d()
    }

    /**
     * Hands the container to AnalyticsConnectorRegistrar's component lambda and returns its result
     * unchanged.
     */
    override fun b(container: u_2): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }
}
