package com.taldeto.ui;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnSignoutView;

  private View txtPrivecyPolicyView;

  private View txtHelpView;

  private View txtAboutView;

  private View txtContactusView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = b_2.b(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = b_2.a(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.btnHistory = b_2.a(source, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = b_2.a(source, R.id.btn_signout, "field 'btnSignout' and method 'onClick'");
    target.btnSignout = b_2.b(view, R.id.btn_signout, "field 'btnSignout'", Button.class);
    btnSignoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.txtVersion = b_2.a(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    view = b_2.a(source, R.id.txt_privecyPolicy, "field 'txtPrivecyPolicy' and method 'onClick'");
    target.txtPrivecyPolicy = b_2.b(view, R.id.txt_privecyPolicy, "field 'txtPrivecyPolicy'", TextViewNormal.class);
    txtPrivecyPolicyView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.txt_help, "field 'txtHelp' and method 'onClick'");
    target.txtHelp = b_2.b(view, R.id.txt_help, "field 'txtHelp'", TextViewNormal.class);
    txtHelpView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.txt_about, "field 'txtAbout' and method 'onClick'");
    target.txtAbout = b_2.b(view, R.id.txt_about, "field 'txtAbout'", TextViewNormal.class);
    txtAboutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = b_2.a(source, R.id.txt_contactus, "field 'txtContactus' and method 'onClick'");
    target.txtContactus = b_2.b(view, R.id.txt_contactus, "field 'txtContactus'", TextViewNormal.class);
    txtContactusView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.btnSignout = null;
    target.txtVersion = null;
    target.txtPrivecyPolicy = null;
    target.txtHelp = null;
    target.txtAbout = null;
    target.txtContactus = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSignoutView.setOnClickListener(null);
    btnSignoutView = null;
    txtPrivecyPolicyView.setOnClickListener(null);
    txtPrivecyPolicyView = null;
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;
    txtAboutView.setOnClickListener(null);
    txtAboutView = null;
    txtContactusView.setOnClickListener(null);
    txtContactusView = null;

    this.target = null;
  }
}
