/*
 * Butter Knife binder for PlayVideoActivity: bind looks up the required view with id videoview and
 * casts it into the target's videoView field, and unbind sets that field back to null.
 */
package com.dradador.cy.module.clusereport;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.dradador.cy.R;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoview, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoview, "field 'videoView'");
  }

  @Override public void unbind(T target) {
    target.videoView = null;
  }
}
