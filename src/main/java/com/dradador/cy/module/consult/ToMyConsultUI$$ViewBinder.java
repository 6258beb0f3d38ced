/*
 * Connects the views of ToMyConsultUI's layout to the activity's fields and routes clicks on the
 * first-department box and the submit button to its handlers. bind looks up each id in source,
 * casts it to the field's type and stores it, attaching click listeners along the way; unbind
 * later clears the view fields. bind must run after the layout exists, since every lookup is
 * required and fails with the given description when the id is absent.
 */
package com.dradador.cy.module.consult;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.cy.R;

public class ToMyConsultUI$$ViewBinder<T extends com.dradador.cy.module.consult.ToMyConsultUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view is both a field and a click target, so it is cast and stored first, then
        // given a listener that passes it back, cast to EditText, to selectDepartment.
        view = finder.findRequiredView(source, R.id.et_first, "field 'etFirst' and method 'selectDepartment'");
        target.etFirst = finder.castView(view, R.id.et_first, "field 'etFirst'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a quick double tap opens one dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDepartment(finder.<EditText>castParam(p0, "doClick", 0, "selectDepartment", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.et_second, "field 'etSecond'");
        target.etSecond = finder.castView(view, R.id.et_second, "field 'etSecond'");
        view = finder.findRequiredView(source, R.id.et_consult_title, "field 'etTitle'");
        target.etTitle = finder.castView(view, R.id.et_consult_title, "field 'etTitle'");
        view = finder.findRequiredView(source, R.id.et_consult_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_consult_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.tv_maxChar2, "field 'tvMaxChar'");
        target.tvMaxChar = finder.castView(view, R.id.tv_maxChar2, "field 'tvMaxChar'");
        view = finder.findRequiredView(source, R.id.radiobtn1, "field 'button1'");
        target.button1 = finder.castView(view, R.id.radiobtn1, "field 'button1'");
        view = finder.findRequiredView(source, R.id.radiobtn2, "field 'button2'");
        target.button2 = finder.castView(view, R.id.radiobtn2, "field 'button2'");
        view = finder.findRequiredView(source, R.id.radiobtn3, "field 'button3'");
        target.button3 = finder.castView(view, R.id.radiobtn3, "field 'button3'");
        view = finder.findRequiredView(source, R.id.radiobtn4, "field 'button4'");
        target.button4 = finder.castView(view, R.id.radiobtn4, "field 'button4'");
        
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
        // The submit button is looked up only to attach its listener and is never stored, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(finder.<Button>castParam(p0, "doClick", 0, "submit", 0));
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etFirst = null;
        target.etSecond = null;
        target.etTitle = null;
        target.etContent = null;
        target.tvMaxChar = null;
        target.button1 = null;
        target.button2 = null;
        target.button3 = null;
        target.button4 = null;
        target.linearLayout = null;
    }
}
