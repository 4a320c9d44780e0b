/*
 * Connects the fabaddleaves view of the target activity to its fabClicked method through a
 * debouncing click listener, so quick repeated taps lead to a single call. No fields are bound, so
 * unbind has nothing to clear.
 */
package com.ralvidor.improve;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ViewLeavesActivity$$ViewBinder<T extends ViewLeavesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fabaddleaves, "method 'fabClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
