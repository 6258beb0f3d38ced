/*
 * Looks up the nine TextViews that a BanjianZhiFuItem activity displays and clears them again.
 * bind finds each view in source by its id, failing if it is absent, and casts it to the field's
 * type. unbind sets the same nine fields back to null. ButterKnife.bind(this) in the activity
 * drives bind, so these fields can be used only after that call.
 */
package com.dradador.cy.module.banjian;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradador.cy.R;

public class BanjianZhiFuItem$$ViewBinder<T extends BanjianZhiFuItem> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from source, and the quoted field name goes
   * into that error. castView then converts the found View to the target field's type, here
   * TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banjian_Id, "field 'banjianId'");
    target.banjianId = finder.castView(view, R.id.banjian_Id, "field 'banjianId'");
    view = finder.findRequiredView(source, R.id.banjian_Name, "field 'banjianName'");
    target.banjianName = finder.castView(view, R.id.banjian_Name, "field 'banjianName'");
    view = finder.findRequiredView(source, R.id.banjian_state, "field 'banjianState'");
    target.banjianState = finder.castView(view, R.id.banjian_state, "field 'banjianState'");
    view = finder.findRequiredView(source, R.id.banjian_type, "field 'banjianType'");
    target.banjianType = finder.castView(view, R.id.banjian_type, "field 'banjianType'");
    view = finder.findRequiredView(source, R.id.banjian_time, "field 'banjianTime'");
    target.banjianTime = finder.castView(view, R.id.banjian_time, "field 'banjianTime'");
    view = finder.findRequiredView(source, R.id.banjian_part, "field 'banjianPart'");
    target.banjianPart = finder.castView(view, R.id.banjian_part, "field 'banjianPart'");
    view = finder.findRequiredView(source, R.id.banjian_money, "field 'banjianMoney'");
    target.banjianMoney = finder.castView(view, R.id.banjian_money, "field 'banjianMoney'");
    view = finder.findRequiredView(source, R.id.dingdan_bianhao, "field 'dingdanBianhao'");
    target.dingdanBianhao = finder.castView(view, R.id.dingdan_bianhao, "field 'dingdanBianhao'");
    view = finder.findRequiredView(source, R.id.dingdan_name, "field 'dingdanName'");
    target.dingdanName = finder.castView(view, R.id.dingdan_name, "field 'dingdanName'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target keeps no view references. Since it only
   * assigns null, it has no effect on views that were never bound.
   */
  @Override public void unbind(T target) {
    target.banjianId = null;
    target.banjianName = null;
    target.banjianState = null;
    target.banjianType = null;
    target.banjianTime = null;
    target.banjianPart = null;
    target.banjianMoney = null;
    target.dingdanBianhao = null;
    target.dingdanName = null;
  }
}
