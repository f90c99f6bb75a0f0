// Stand-in: the consent form builder of Google's User Messaging Platform (not served).
package app.builder

import app.consentsdk.FormConfig
import app.consentsdk.FormDependencies

class FormBuilder {
    @JvmField var form: FormConfig? = null
    @JvmField var dependencies: FormDependencies? = null
}
