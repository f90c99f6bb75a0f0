package selection

/**
 * The select-mode header (SelectTopView): cancel, select all, deselect all. The cut-out album calls
 * cancel onSelectionInvalidated and deselect-all onClearSelection.
 */
interface SelectCallback {
    fun onSelectAll()

    fun onSelectionInvalidated()

    fun onClearSelection()

    fun onCancel() = onSelectionInvalidated()

    fun onDeselectAll() = onClearSelection()
}
