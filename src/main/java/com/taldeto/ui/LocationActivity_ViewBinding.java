/*
 * Binds LocationActivity's map, title, toolbar and three buttons by id into its fields, and routes
 * all three buttons to one onClick(View). unbind nulls those fields and detaches each listener,
 * and may be called only once.
 */
package com.taldeto.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  /**
   * The three button views are held apart from the target so unbind can still reach them after the
   * target's fields are nulled.
   */
  private View btnBackView;

  private View btnFloatView;

  private View btnHistoryView;

  public LocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // mismatch shows up at bind time.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because it is the only thing the shared handler has to
        // tell the back, float and history buttons apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_float, "field 'btnFloat' and method 'onClick'");
    target.btnFloat = Utils.castView(view, R.id.btn_float, "field 'btnFloat'", FloatingActionButton.class);
    btnFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onClick'");
    target.btnHistory = Utils.castView(view, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.txtTitle = null;
    target.toolbar = null;
    target.btnBack = null;
    target.btnFloat = null;
    target.btnHistory = null;

    // Removing the listeners drops the views' references to the activity through the click
    // handlers.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnFloatView.setOnClickListener(null);
    btnFloatView = null;
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
  }
}
