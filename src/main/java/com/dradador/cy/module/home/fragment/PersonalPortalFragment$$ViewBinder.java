/*
 * Connects the six navigation layouts in PersonalPortalFragment's view to its selectNav method.
 * For each id, findRequiredView looks the view up in source. A DebouncingOnClickListener then
 * forwards the click to target.selectNav, with the view cast to LinearLayout, and selectNav
 * switches on the view's id. Every one of these ids must be present in the layout already inflated
 * into source when bind runs.
 */
package com.dradador.cy.module.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.cy.R;

public class PersonalPortalFragment$$ViewBinder<T extends PersonalPortalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what findRequiredView reports if the id is absent from source,
        // so a layout missing any of these ids makes bind fail instead of skipping that entry.
        view = finder.findRequiredView(source, R.id.layout_xiansuo, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // castParam checks that the clicked view is a LinearLayout before handing
                        // it on, and the debouncing base class ignores clicks arriving in quick
                        // succession, so one tap runs selectNav once.
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_news, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_weibo, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_zhaoling, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_weixin, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_12389, "method 'selectNav'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectNav(finder.<LinearLayout>castParam(p0, "doClick", 0, "selectNav", 0));
                    }
                });
    }

    /**
     * bind assigns no fields, so there is nothing to clear here; the click listeners stay on the
     * views until those views are discarded.
     */
    @Override
    public void unbind(T target) {
    }
}
