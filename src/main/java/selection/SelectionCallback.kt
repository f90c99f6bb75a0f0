package selection

/**
 * The picker grid's own cells: a sample picture tapped (preview), the camera tile tapped (make), and
 * whether one pick ends the picker.
 */
interface SelectionCallback {
    fun onMediaItemPreview(position: Int)

    fun onCaptureButtonClicked()

    val isSingleSelect: Boolean

    /** Whether the numbered overlay of picked cells is hidden. */
    fun isFiltered(): Boolean = false

    /** The camera tile at position was tapped. */
    fun make(position: Int) = onCaptureButtonClicked()
}
