package app.inputlayout;

/** An owner of a clickable icon that handles the click itself (SelectionClickListener's other use). */
public interface IconClickHandler {
    void handleClick();
}
