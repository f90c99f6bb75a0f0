package app.animation2

import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * TEMPORARY, until MediaActionsKt.kt (this package) is in the build: the picker's camera tile reaches
 * MediaActionsKt's captureToUri through its file class by name, so the picker compiles without a
 * second copy of the capture. Delete this file when MediaActionsKt compiles (the two then clash).
 */
@Suppress("UNCHECKED_CAST")
fun Fragment.captureToUri(): Pair<String, Uri?>? =
    Class.forName("app.animation2.MediaActionsKtKt")
        .getMethod("captureToUri", Fragment::class.java)
        .invoke(null, this) as Pair<String, Uri?>?
