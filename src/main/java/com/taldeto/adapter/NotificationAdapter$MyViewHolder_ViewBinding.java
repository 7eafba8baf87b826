/*
 * Binds and releases the four views of one notification row. The constructor looks up each view by
 * id inside the row's source view and stores it in the matching holder field. unbind clears those
 * fields again. It works once per binding: it nulls the stored target first, so a second call
 * throws.
 */
package com.taldeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class NotificationAdapter$MyViewHolder_ViewBinding<T extends NotificationAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public NotificationAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, naming the field in
    // the given text.
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextViewNormal.class);
    target.txtUnqueid = Utils.findRequiredViewAsType(source, R.id.txt_unqueid, "field 'txtUnqueid'", TextView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", ImageButton.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUsername = null;
    target.txtUnqueid = null;
    target.btnAccept = null;
    target.btnRefuse = null;
  }
}
