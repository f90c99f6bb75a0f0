package androidx.activity

import app.diff.Equator
import model.ImageItem

/**
 * Pictures are the same one when their MediaStore ids are; their other values may have changed.
 */
class ImageItemEquator : Equator<ImageItem> {
    override fun equate(a: ImageItem, b: ImageItem) = a.id == b.id
}
