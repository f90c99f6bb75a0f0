package app.dialog

/** The rename dialog's name: checked first, then taken. */
interface NameInputCallback {
    fun onNameEntered(newName: String)

    fun isNameValid(newName: String): Boolean
}
