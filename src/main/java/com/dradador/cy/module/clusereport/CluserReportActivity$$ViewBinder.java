/*
 * Connects the report screen's layout to its activity: each view field is looked up by id, cast to
 * its declared widget type and stored on the target, and three views get click listeners that
 * forward to the activity's recordVideo, replay and publish methods. bind must run after the
 * activity's layout is set, since it searches the given source for the views. unbind is the
 * counterpart and clears only the stored field references.
 */
package com.dradador.cy.module.clusereport;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.cy.R;

public class CluserReportActivity$$ViewBinder<T extends com.dradador.cy.module.clusereport.CluserReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled with a find-then-cast pair, where the quoted string names the field or
   * method so that a missing view or a wrong widget type yields an error naming it. Every view
   * here is required, so a layout lacking any of these ids fails the whole bind rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_name, "field 'alarm_name'");
    target.alarm_name = (EditText) finder.castView(view, R.id.alarm_name, "field 'alarm_name'");
    view = finder.findRequiredView(source, R.id.alarm_tel, "field 'alarm_tel'");
    target.alarm_tel = (EditText) finder.castView(view, R.id.alarm_tel, "field 'alarm_tel'");
    view = finder.findRequiredView(source, R.id.alarm_personal_Id, "field 'alarm_personal_Id'");
    target.alarm_personal_Id = (EditText) finder.castView(view, R.id.alarm_personal_Id, "field 'alarm_personal_Id'");
    view = finder.findRequiredView(source, R.id.alarm_family_address, "field 'alarm_family_address'");
    target.alarm_family_address = (EditText) finder.castView(view, R.id.alarm_family_address, "field 'alarm_family_address'");
    view = finder.findRequiredView(source, R.id.alarm_title, "field 'alarm_title'");
    target.alarm_title = (EditText) finder.castView(view, R.id.alarm_title, "field 'alarm_title'");
    view = finder.findRequiredView(source, R.id.alarm_content, "field 'alarm_content'");
    target.alarm_content = (EditText) finder.castView(view, R.id.alarm_content, "field 'alarm_content'");
    view = finder.findRequiredView(source, R.id.rg_anonymous, "field 'rg_anonymous'");
    target.rg_anonymous = (RadioGroup) finder.castView(view, R.id.rg_anonymous, "field 'rg_anonymous'");
    // This one view is both stored in a field and wired to recordVideo, which is why its
    // description names both. The debouncing listener collapses rapid repeated taps, so a double
    // tap opens the video dialog once.
    view = finder.findRequiredView(source, R.id.im_video, "field 'im_video' and method 'recordVideo'");
    target.im_video = (ImageView) finder.castView(view, R.id.im_video, "field 'im_video'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recordVideo(finder.<ImageView>castParam(p0, "doClick", 0, "recordVideo", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.image_girde, "field 'imageGride'");
    target.imageGride = (GridView) finder.castView(view, R.id.image_girde, "field 'imageGride'");
    view = finder.findRequiredView(source, R.id.video_replay_layout, "field 'video_replay_layout'");
    target.video_replay_layout = (FrameLayout) finder.castView(view, R.id.video_replay_layout, "field 'video_replay_layout'");
    view = finder.findRequiredView(source, R.id.im_videoThumbnail, "field 'im_videoThumbnail'");
    target.im_videoThumbnail = (ImageView) finder.castView(view, R.id.im_videoThumbnail, "field 'im_videoThumbnail'");
    view = finder.findRequiredView(source, R.id.show_text_last, "field 'showTextLast'");
    target.showTextLast = (TextView) finder.castView(view, R.id.show_text_last, "field 'showTextLast'");
    view = finder.findRequiredView(source, R.id.video_size, "field 'video_size'");
    target.video_size = (TextView) finder.castView(view, R.id.video_size, "field 'video_size'");
    // The play button has no field; it is looked up only to attach the listener that calls replay.
    view = finder.findRequiredView(source, R.id.im_videoplay, "method 'replay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replay(finder.<ImageView>castParam(p0, "doClick", 0, "replay", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish(finder.<Button>castParam(p0, "doClick", 0, "publish", 0));
      }
    });
  }

  /**
   * Only the thirteen field references are nulled, in the same set bind assigned. The click
   * listeners stay attached to their views, and the play button is not cleared because it has no
   * field.
   */
  @Override public void unbind(T target) {
    target.alarm_name = null;
    target.alarm_tel = null;
    target.alarm_personal_Id = null;
    target.alarm_family_address = null;
    target.alarm_title = null;
    target.alarm_content = null;
    target.rg_anonymous = null;
    target.im_video = null;
    target.imageGride = null;
    target.video_replay_layout = null;
    target.im_videoThumbnail = null;
    target.showTextLast = null;
    target.video_size = null;
  }
}
