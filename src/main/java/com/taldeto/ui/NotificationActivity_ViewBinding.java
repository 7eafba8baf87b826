/*
 * Binds a NotificationActivity's annotated fields to views found by id in a layout and routes
 * back-button clicks to its no-argument onClick. unbind nulls those fields, removes the click
 * listener and clears target, so a second unbind throws IllegalStateException.
 */
package com.taldeto.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  public NotificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the back button takes clicks, so it alone is kept in btnBackView for unbind to detach;
    // findRequiredView throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no parameters, so the clicked view is not passed on.
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
    target.txtNotify = Utils.findRequiredViewAsType(source, R.id.txt_notify, "field 'txtNotify'", TextViewNormal.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.rvNotification = null;
    target.txtNotify = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
