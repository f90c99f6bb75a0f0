// Stand-in: builds the consent request parameters (Google's User Messaging Platform, not served).
package requestparams

import android.app.Application
import requestconfig.RequestParams

object RequestParamsFactory {
    @JvmStatic fun create(application: Application): RequestParams = RequestParams(application)
}
