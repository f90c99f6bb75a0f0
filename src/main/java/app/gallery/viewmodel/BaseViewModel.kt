package app.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The gallery's view models: they need the application to reach the media index.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application)
