/*
 * Connects RegisterNewFragment's annotated fields and click methods to the views of an inflated
 * layout. bind looks up each required view by id, casts it into the matching target field, and
 * gives three of the views a debouncing click listener that forwards to the fragment's handler
 * method. unbind later nulls the ten view fields. bind has to run before the fragment reads any of
 * those fields.
 */
package com.dradador.cy.module.profile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.cy.R;

public class RegisterNewFragment$$ViewBinder<T extends RegisterNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout lacking any of these ids stops binding there instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'et_confirm_password'");
    target.et_confirm_password = finder.castView(view, R.id.et_confirm_password, "field 'et_confirm_password'");
    view = finder.findRequiredView(source, R.id.et_captcha, "field 'et_captcha'");
    target.et_captcha = finder.castView(view, R.id.et_captcha, "field 'et_captcha'");
    view = finder.findRequiredView(source, R.id.bu_captcha, "field 'bu_captcha' and method 'getCode'");
    target.bu_captcha = finder.castView(view, R.id.bu_captcha, "field 'bu_captcha'");
    // The same view is stored in bu_captcha and given the listener. The debouncing base class
    // ignores further clicks until the re-enable it posts to the main thread has run, so a fast
    // double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'");
    target.et_img_code = finder.castView(view, R.id.et_img_code, "field 'et_img_code'");
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'iv_img_code' and method 'getImgCode'");
    target.iv_img_code = finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getImgCode(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_personal, "field 'type_personal'");
    target.type_personal = finder.castView(view, R.id.type_personal, "field 'type_personal'");
    view = finder.findRequiredView(source, R.id.type_company, "field 'type_company'");
    target.type_company = finder.castView(view, R.id.type_company, "field 'type_company'");
    view = finder.findRequiredView(source, R.id.radio_group_type, "field 'radio_group_type'");
    target.radio_group_type = finder.castView(view, R.id.radio_group_type, "field 'radio_group_type'");
    // The register button gets only a listener and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.bu_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.et_mobile = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.et_captcha = null;
    target.bu_captcha = null;
    target.et_img_code = null;
    target.iv_img_code = null;
    target.type_personal = null;
    target.type_company = null;
    target.radio_group_type = null;
  }
}
