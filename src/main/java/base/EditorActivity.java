package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompat activity with the app's theme.
 */
public class EditorActivity extends AppCompatActivity {
}
