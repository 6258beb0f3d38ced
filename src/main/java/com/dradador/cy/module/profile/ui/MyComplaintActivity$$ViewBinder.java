/*
 * Fills MyComplaintActivity's viewPager and indicator fields from the view tree by id.
 * findRequiredView fails with the given field description when an id is missing, and castView
 * casts the result to the field's type. unbind sets both fields back to null. Direct assignment
 * works because the fields are package-private and in the same package.
 */
package com.dradador.cy.module.profile.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dradador.cy.R;
import com.dradador.cy.widget.pageindicator.TabPageIndicator;

public class MyComplaintActivity$$ViewBinder<T extends MyComplaintActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source,R.id.viewpager_check,"field 'viewPager'");
        target.viewPager= finder.castView(view,R.id.viewpager_check,"field 'viewPager'");


        view = finder.findRequiredView(source, R.id.indicator_check,"field 'indicator'");
        target.indicator= finder.castView(view, R.id.indicator_check,"field 'indicator'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager=null;
        target.indicator=null;
    }
}
