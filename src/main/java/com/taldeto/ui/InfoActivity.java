/*
 * Contact screen that sets its layout, binds the toolbar views, takes its title from a string
 * resource, hides the history button and closes when the back button is pressed.
 */
package com.taldeto.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

/**
 * Contact us: the company's contact details, from string resources.
 */
public class InfoActivity extends InjectedActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Runs the same path as the system back key, which finishes this screen.
     */
    @OnClick(R.id.btn_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        txtTitle.setText(R.string.contact_us);
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift.
        btnHistory.setVisibility(View.INVISIBLE);
    }
}
