/*
 * Open subclass of y_2 that adds no members of its own.
 */
package iterators

import androidx.activity.y_2

public open class ActivityBase : y_2()
