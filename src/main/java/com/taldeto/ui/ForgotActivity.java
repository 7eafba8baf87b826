/*
 * Sends a Firebase password-reset email to the address typed in. Tapping reset shows the progress
 * bar, then validateEmailInput sets email only if the field passes validation, and sendResetEmail
 * sends only when email is set. The email field is shared state between these two steps. Success
 * opens a dialog whose OK button returns to LoginActivity on a fresh task; failure shows an error
 * message under the field.
 */
package com.taldeto.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.taldeto.R;
import com.taldeto.InjectedActivity;
import com.taldeto.widget.TextViewNormal;

public class ForgotActivity extends InjectedActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.pb_login)
    ProgressBar pbLogin;
    @BindView(R.id.txt_subdesc)
    TextViewNormal txtSubdesc;

    private String email;
    private FirebaseAuth auth;

    private void setupViews() {

        txtSubdesc.setText(Html.fromHtml(getResources().getString(R.string.text_subdesc)));

        auth = FirebaseAuth.getInstance();
    }

    private void sendResetEmail() {

        // validateEmailInput set email to null if the input failed, so no request is sent and the
        // progress bar has already been hidden.
        if (email != null) {

            // The listener is tied to this activity, so the result is not delivered after the
            // activity stops.
            auth.sendPasswordResetEmail(email).addOnCompleteListener(ForgotActivity.this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                    if (task.isSuccessful()) {
                        pbLogin.setVisibility(View.GONE);
                        showSuccessDialog();
                    } else {
                        txtError.setText(getResources().getString(R.string.enter_invalid_email));
                        txtError.setVisibility(View.VISIBLE);
                        // Clearing email means a later tap has to pass validation again before
                        // anything is sent.
                        email = null;
                        pbLogin.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    private void validateEmailInput() {
        commonUtils.hideKeyboard(this);
        if (formValidator.validateEmailInline(etEmail, txtError)) {
            email = etEmail.getText().toString().trim();

        } else {
            email = null;
            pbLogin.setVisibility(View.GONE);
        }
    }

    private void showSuccessDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // The dialog can't be dismissed with back or an outside tap; the only way out is its OK
        // text.
        mBuilder.setCancelable(false);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_forgot_pass, null);

        mBuilder.setView(dialogView);

        final AlertDialog dialog = mBuilder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        TextView txtOk = (TextView) dialogView.findViewById(R.id.txt_ok);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These flags clear the whole back stack, so back from LoginActivity does not
                // return to this screen.
                startActivity(new Intent(ForgotActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.btn_back, R.id.btn_reset})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_reset:
                // The progress bar must be shown before validation, because the failure paths in
                // both steps are what hide it again.
                pbLogin.setVisibility(View.VISIBLE);
                validateEmailInput();
                sendResetEmail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.forgot_back);
        setupViews();
    }
}
