/*
 * Shows a screen that asks the user to allow the app to autostart, and stores the user's autostart
 * choice. Pressing OK sets awaitingPermissionReturn and opens the system autostart settings
 * through commonUtils. When the user comes back, onResume sees the flag, clears it and shows a
 * dialog with a second checkbox. Both that checkbox and checkboxAutostart write the autostart
 * choice to config under GlobalConstants.autoStartKey each time they are toggled. Pressing Cancel
 * shows a dialog from which the user can leave the screen. The views are bound by ButterKnife in
 * onCreate, and every later use of them depends on that binding.
 */
package com.taldeto.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.global.GlobalConstants;

/**
 * The activity is its own OnCheckedChangeListener, and onCreate registers it only on
 * checkboxAutostart, so its onCheckedChanged hears only that checkbox.
 */
public class PermissionActivity extends InjectedActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.image_autostart)
    ImageView imageAutostart;

    @BindView(R.id.checkbox_autostart)
    CheckBox checkboxAutostart;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Set by onCheckedChanged to a label that matches the latest state of checkboxAutostart.
     */
    private String checkedState;

    /**
     * This is set only when btn_ok launches the settings screen, and onResume clears it when it
     * reads it. So the follow-up dialog appears once per trip to settings, and not on the resume
     * that follows onCreate.
     */
    boolean awaitingPermissionReturn= false;

    /**
     * Called once from onCreate after binding; the image is always the fixed closer_permission
     * drawable.
     */
    private void setAutostartImage()
    {
        imageAutostart.setImageResource(R.drawable.closer_permission);
    }

    /**
     * ButterKnife routes clicks from both btn_cancel and btn_ok here, and the view id selects the
     * branch.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void Clicked(View view) {
        switch (view.getId())
        {
            case R.id.btn_cancel:
                showNotWorkingDialog();
                break;
            case R.id.btn_ok:
               // The flag must be set before the settings screen opens, because leaving for it
               // pauses this activity and the next onResume is where the flag is checked.
               awaitingPermissionReturn=true;
                commonUtils.openAutoStartSettings(this);

                break;
        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must pick a
     * button. OK leaves the activity through onBackPressed, and Cancel only closes the dialog and
     * keeps the user on this screen.
     */
    private void showNotWorkingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.funcility_not_working);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                onBackPressed();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shown after the user returns from the autostart settings. Its checkbox starts in the same
     * state as checkboxAutostart, and both of its buttons close the dialog and leave the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View convertView = getLayoutInflater().inflate(R.layout.custom_permission_dialog,null);

        // The buttons get null listeners here and their real handlers are attached in onShow,
        // because AlertDialog.getButton returns the buttons only once the dialog has been shown.
        builder.setView(convertView)
                .setPositiveButton(android.R.string.ok,null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        final CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.ch_autostart);

        // The state is copied before the listener is attached, so this initial setChecked does not
        // write to config.
        if (checkboxAutostart.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // A toggle in the dialog writes the choice straight to config under autoStartKey, but it
        // does not change checkboxAutostart on the screen behind the dialog.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if (checkBox.isChecked()) {
                    Log.e("PermissionActivity", "onCheckedChanged:----");
                    config.putBoolean(GlobalConstants.autoStartKey, true);
                } else {
                    Log.e("PermissionActivity", "onCheckedChanged:===");
                    config.putBoolean(GlobalConstants.autoStartKey, false);
                }

            }
        });


        final AlertDialog dialog = builder.create();
        // Both buttons finish the activity and then dismiss the dialog, so the result is the same
        // whichever button the user picks.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                Button okBtn = ((AlertDialog) di).getButton(DialogInterface.BUTTON_POSITIVE);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        di.dismiss();
                    }
                });
                Button noBtn=((AlertDialog) di).getButton(DialogInterface.BUTTON_NEGATIVE);
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                        di.dismiss();
                    }
                });

            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

    }


    /**
     * setContentView must run before ButterKnife.bind, and bind must run before any bound view is
     * used, or the fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ButterKnife.bind(this);

        checkboxAutostart.setOnCheckedChangeListener(this);
        setAutostartImage();

    }

    /**
     * Delegates to the default behaviour, which finishes the activity; the dialog buttons call
     * this to leave the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Reads checkboxAutostart.isChecked() rather than b. The two are equal because this listener
     * is registered only on that checkbox. For example, ticking it stores true under autoStartKey,
     * and unticking it stores false.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        if (checkboxAutostart.isChecked()) {
            Log.e("PermissionActivity", "onCheckedChanged:----");
            checkedState = "checked";
            config.putBoolean(GlobalConstants.autoStartKey, true);
        } else {
            Log.e("PermissionActivity", "onCheckedChanged:===");
            checkedState = "NOT checked";
            config.putBoolean(GlobalConstants.autoStartKey, false);

        }

    }

    /**
     * This runs on every resume, but the dialog appears only when the flag was set by btn_ok,
     * which means the user is coming back from the autostart settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(awaitingPermissionReturn)
        {
            awaitingPermissionReturn=false;
            showPermissionDialog();
        }
    }


}
