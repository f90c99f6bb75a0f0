/*
 * Shows a feedback form and, on send, hands the typed text to a mail app, addressed from resources
 * with the app name as subject. The screen closes only once a mail app has taken the message.
 */
package net.fenvaro.android.xmlparser.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import base.EditorActivity;
import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * Lets the user write feedback and sends it with the device's mail app.
 */
public class FeedbackActivity extends EditorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText text = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto: URI lets only email apps answer.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            try {
                startActivity(intent);
                // Finishing only after a successful start keeps the typed text when no mail app
                // exists.
                finish();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // With no mail app, the user is told and stays on the form.
                Toast.makeText(this, "No mail app found to send feedback", Toast.LENGTH_LONG).show();
            }
        });
    }
}
