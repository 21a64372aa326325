package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for FirebaseUI Auth's sign-in screens (com.firebase.ui.auth, not served by the
 * registry): a screen built in code with the logo, a name field and one button per provider.
 * A button signs the typed name in to the FirebaseAuth stand-in and returns RESULT_OK with an
 * IdpResponse; backing out returns RESULT_CANCELED with no data. The view tags are "name" for the
 * field and the provider id ("phone", "google.com") for each button.
 */
public class SignInActivity extends Activity {

    static final String EXTRA_LOGO = "com.firebase.ui.auth.extra.LOGO";
    static final String EXTRA_THEME = "com.firebase.ui.auth.extra.THEME";
    static final String EXTRA_SMART_LOCK = "com.firebase.ui.auth.extra.SMART_LOCK";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.extra.PROVIDERS";
    /** FirebaseUI's code for a sign-in request the app built wrongly. */
    private static final int DEVELOPER_ERROR = 3;

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        String[] providers = getIntent().getStringArrayExtra(EXTRA_PROVIDERS);
        if (providers == null || providers.length == 0) {
            setResult(RESULT_CANCELED, new IdpResponse(null,
                    new FirebaseUiException(DEVELOPER_ERROR, "No sign-in provider was given")).toIntent());
            finish();
            return;
        }

        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }

        TextView title = new TextView(this);
        title.setText("Sign in");
        title.setTextSize(20);
        layout.addView(title);

        nameInput = new EditText(this);
        nameInput.setTag("name");
        nameInput.setHint("Your name");
        nameInput.setSingleLine(true);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        layout.addView(nameInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        for (final String providerId : providers) {
            Button button = new Button(this);
            button.setTag(providerId);
            button.setText("phone".equals(providerId) ? "Continue with phone"
                    : "google.com".equals(providerId) ? "Continue with Google" : "Continue with " + providerId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signIn(providerId);
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }

    private void signIn(String providerId) {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError("Enter your name");
            return;
        }
        FirebaseAuth.getInstance().signInWithName(name, providerId);
        setResult(RESULT_OK, new IdpResponse(providerId, null).toIntent());
        finish();
    }
}
