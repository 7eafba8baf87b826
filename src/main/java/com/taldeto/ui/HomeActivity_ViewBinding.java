/*
 * Connects HomeActivity's @BindView fields to views in its layout and routes clicks to its
 * onClick. The constructor looks up each required view by id, casts it to the field's type, and
 * stores it on the target. Each of the nine clickable views also gets a debouncing listener that
 * forwards to target.onClick, and the view is kept in a field here. unbind clears the target's
 * fields and detaches those listeners, and it works only once per binding.
 */
package com.taldeto.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Each clickable view is held here only so that unbind can remove its listener after the
     * target's field has been cleared.
     */
    private View rrMainView;

    private View ibEditView;

    private View ibCopyView;

    private View ibShareView;

    private View btnMyactivityView;

    private View btnTrackingView;

    private View btnNotificationView;

    private View btnSettingView;

    private View btnCurrentView;

    /**
     * Each lookup fails with an exception naming the field when the id is missing from source or
     * the view has the wrong type, so the layout must contain every bound id.
     */
    public HomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
        target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txt_profile, "field 'txtProfile'", TextView.class);
        // The view is found once and serves both the field and the click binding, which is why the
        // description names the field and the method.
        view = Utils.findRequiredView(source, R.id.rr_main, "field 'rrMain' and method 'onClick'");
        target.rrMain = Utils.castView(view, R.id.rr_main, "field 'rrMain'", RelativeLayout.class);
        rrMainView = view;
        // Every listener forwards the clicked view to the single onClick, which picks the action
        // by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_edit, "field 'ibEdit' and method 'onClick'");
        target.ibEdit = Utils.castView(view, R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
        ibEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
        target.txtDot = Utils.findRequiredViewAsType(source, R.id.txt_dot, "field 'txtDot'", TextView.class);
        target.txtUniquecode = Utils.findRequiredViewAsType(source, R.id.txt_uniquecode, "field 'txtUniquecode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_copy, "field 'ibCopy' and method 'onClick'");
        target.ibCopy = Utils.castView(view, R.id.ib_copy, "field 'ibCopy'", ImageButton.class);
        ibCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
        target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
        ibShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_myactivity, "field 'btnMyactivity' and method 'onClick'");
        target.btnMyactivity = Utils.castView(view, R.id.btn_myactivity, "field 'btnMyactivity'", Button.class);
        btnMyactivityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_tracking, "field 'btnTracking' and method 'onClick'");
        target.btnTracking = Utils.castView(view, R.id.btn_tracking, "field 'btnTracking'", Button.class);
        btnTrackingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_notification, "field 'btnNotification' and method 'onClick'");
        target.btnNotification = Utils.castView(view, R.id.btn_notification, "field 'btnNotification'", Button.class);
        btnNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
        target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
        btnSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_current, "field 'btnCurrent' and method 'onClick'");
        target.btnCurrent = Utils.castView(view, R.id.btn_current, "field 'btnCurrent'", Button.class);
        btnCurrentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // switchGps gets no click binding; HomeActivity attaches its own checked-change listener
        // in init.
        target.switchGps = Utils.findRequiredViewAsType(source, R.id.switch_gps, "field 'switchGps'", Switch.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.txtProfile = null;
        target.rrMain = null;
        target.ibEdit = null;
        target.txtName = null;
        target.txtEmail = null;
        target.txtDot = null;
        target.txtUniquecode = null;
        target.ibCopy = null;
        target.ibShare = null;
        target.btnMyactivity = null;
        target.btnTracking = null;
        target.btnNotification = null;
        target.btnSetting = null;
        target.btnCurrent = null;
        target.switchGps = null;

        rrMainView.setOnClickListener(null);
        rrMainView = null;
        ibEditView.setOnClickListener(null);
        ibEditView = null;
        ibCopyView.setOnClickListener(null);
        ibCopyView = null;
        ibShareView.setOnClickListener(null);
        ibShareView = null;
        btnMyactivityView.setOnClickListener(null);
        btnMyactivityView = null;
        btnTrackingView.setOnClickListener(null);
        btnTrackingView = null;
        btnNotificationView.setOnClickListener(null);
        btnNotificationView = null;
        btnSettingView.setOnClickListener(null);
        btnSettingView = null;
        btnCurrentView.setOnClickListener(null);
        btnCurrentView = null;
    }
}
