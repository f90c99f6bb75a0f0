package callback;

/**
 * What a dialog's confirming button runs before the dialog is dismissed.
 */
public interface Callback {
    void onConfirm();
}
