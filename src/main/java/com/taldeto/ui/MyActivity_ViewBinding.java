/*
 * Connects a MyActivity's annotated view fields and its onClick handler to the views in a given
 * layout, and can undo that again. The constructor looks up each required view by id, casts it to
 * the field's type and assigns it to the target. The back, calendar and floating buttons also get
 * a click listener that forwards the clicked view to onClick(View). unbind clears those fields and
 * listeners and may be called only once.
 */
package com.taldeto.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class MyActivity_ViewBinding<T extends MyActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View ibCalanderView;

  private View btnFloatView;

  /**
   * Utils.findRequiredView throws IllegalStateException naming the field if an id is missing, so
   * the layout must contain every view listed here.
   */
  public MyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener filters repeated clicks before calling doClick, which hands the
    // clicked view to the activity so its switch can tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_calander, "field 'ibCalander' and method 'onClick'");
    target.ibCalander = Utils.castView(view, R.id.ib_calander, "field 'ibCalander'", ImageButton.class);
    ibCalanderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_float, "field 'btnFloat' and method 'onClick'");
    target.btnFloat = Utils.castView(view, R.id.btn_float, "field 'btnFloat'", FloatingActionButton.class);
    btnFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the end of this method clears
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.mapView = null;
    target.etDate = null;
    target.ibCalander = null;
    target.btnFloat = null;

    // The three clickable views are kept in their own fields so their listeners can be removed
    // here after the target's fields have been nulled.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ibCalanderView.setOnClickListener(null);
    ibCalanderView = null;
    btnFloatView.setOnClickListener(null);
    btnFloatView = null;

    this.target = null;
  }
}
