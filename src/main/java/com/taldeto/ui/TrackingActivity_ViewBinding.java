/*
 * Binds TrackingActivity's views for ButterKnife: each view is looked up by id in the source view
 * and assigned to the target's fields, and the back, history and send buttons forward clicks to
 * target.onClick. Those three button views are kept so that unbind can detach their listeners, and
 * unbind then clears every bound field and the target, so it works only once.
 */
package com.taldeto.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class TrackingActivity_ViewBinding<T extends TrackingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View btnBackView;

  private View btnHistoryView;

  private View btnSendView;

  public TrackingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the required view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onClick'");
    target.btnHistory = Utils.castView(view, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    target.rvTrack = Utils.findRequiredViewAsType(source, R.id.rv_track, "field 'rvTrack'", RecyclerView.class);
    target.txtNotify = Utils.findRequiredViewAsType(source, R.id.txt_notify, "field 'txtNotify'", TextViewNormal.class);
    target.txtTrackingTitle = Utils.findRequiredViewAsType(source, R.id.txt_trackingTitle, "field 'txtTrackingTitle'", TextViewNormal.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.etCode = null;
    target.btnSend = null;
    target.txtError = null;
    target.rvTrack = null;
    target.txtNotify = null;
    target.txtTrackingTitle = null;

    // Detaching the listeners stops the views from keeping the target reachable through these
    // callbacks.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;

    // Clearing the target marks this binding as already unbound.
    this.target = null;
  }
}
