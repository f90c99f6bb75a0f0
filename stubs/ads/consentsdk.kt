// Stand-in for Google's User Messaging Platform (not served), under the names the app's code uses:
// consent is always given, so ads may be requested and no form is ever built.
package app.consentsdk

import android.app.Activity
import android.os.Looper
import app.adsdk.ShowFormCallback
import app.builder.FormBuilder
import app.callbacks.SwitchCallback
import app.consentapi.ConsentError
import java.util.concurrent.atomic.AtomicReference

class ConsentInfo {
    fun canRequestAds(): Boolean = true
}

class ConsentSdk private constructor() {
    private val info = ConsentInfo()
    private val provider = FormProvider()

    fun consentInfo(): ConsentInfo = info

    fun formProvider(): FormProvider = provider

    companion object {
        private val sdk = ConsentSdk()

        @JvmStatic fun get(activity: Activity): ConsentSdk = sdk
    }
}

class FormConfig

class FormDependencies

fun interface FormBuilderFactory {
    fun create(): FormBuilder
}

class FormProvider {
    @JvmField val pendingForm = AtomicReference<FormConfig?>(null)
    @JvmField val builderFactory = FormBuilderFactory { FormBuilder() }
}

class FormException(message: String, private val code: Int) : Exception(message) {
    fun toError(): ConsentError = ConsentError(message ?: "")
}

interface FormPresenter {
    fun load(onLoaded: ShowFormCallback, onFailed: SwitchCallback)
}

class CachedProvider<T>(private val value: T) {
    fun get(): T = value
}

object ThreadChecks {
    @JvmStatic fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread." }
    }
}
