// Stand-in for the consent request parameters and listeners of Google's User Messaging Platform (not
// served), under the names the app's code uses. Only the members that the app calls.
package requestconfig

import android.app.Application

class RequestParams(@JvmField val application: Application)
