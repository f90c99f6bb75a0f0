// Stand-in for the consent request of Google's User Messaging Platform (not served), under the names the
// app's code uses: the request runs on an executor and answers that ads may be requested.
package adsrequest

import android.app.Activity
import app.consentapi.OnInfoUpdateFailureListener
import app.consentapi.OnInfoUpdateSuccessListener
import requestconfig.RequestParams
import java.util.concurrent.Executor

class AdsRequestRunner {
    @JvmField val executor: Executor = Executor { it.run() }
}

class AdsTaskExecutor {
    @JvmField val lock = Any()
    @JvmField var started = false
    @JvmField val runner = AdsRequestRunner()
}

/** Updates the consent information; the answer is always that ads may be requested. */
class AdsLoadTask(
    private val runner: AdsRequestRunner,
    private val activity: Activity,
    private val params: RequestParams,
    private val onSuccess: OnInfoUpdateSuccessListener,
    private val onFailure: OnInfoUpdateFailureListener
) : Runnable {
    override fun run() {
        activity.runOnUiThread { onSuccess.onConsentInfoUpdateSuccess() }
    }
}
