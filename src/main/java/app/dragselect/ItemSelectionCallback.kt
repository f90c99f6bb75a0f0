package app.dragselect

/**
 * Reads whether an item is selected; toggle mode uses it to flip an item to the opposite state.
 */
interface ItemSelectionCallback
{

    /**
     * Should select or deselect the item at the given position
     *
     * @param index position of the item to change
     * @param selected respective selected state that the item should be in
     */
    fun setItemSelected(index: Int, selected: Boolean)

    /**
     * Get the selectable state of an item
     *
     * @param i position of the item to check
     * @return state of selectable for the item
     */
    fun isItemSelectable(i: Int): Boolean
    fun isItemSelected(i: Int): Boolean
}
