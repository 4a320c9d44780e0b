/*
 * Connects clicks on the seldept and btnsavep views to the activity's userSelect and
 * saveprojectclick methods when ButterKnife.bind runs. findRequiredView fails if either view is
 * absent, DebouncingOnClickListener ignores rapid repeat taps, and unbind leaves the listeners in
 * place.
 */
package com.ralvidor.improve;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddProjectActivity$$ViewBinder<T extends com.ralvidor.improve.AddProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seldept, "method 'userSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.userSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.btnsavep, "method 'saveprojectclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveprojectclick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
