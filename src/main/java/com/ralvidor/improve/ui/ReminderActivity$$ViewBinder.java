/*
 * Binds the activity's four view fields from its inflated layout and routes the floating button's
 * clicks to fabClicked, then clears those fields again on unbind. bind must run after the layout
 * is set, because ButterKnife's findRequiredView throws when an id is not found, naming the field
 * given in the description string.
 */
package com.ralvidor.improve.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvidor.improve.R;

public class ReminderActivity$$ViewBinder<T extends ReminderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'pagerSlidingTabStrip'");
    target.pagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'pagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // The one view found here serves both the field and the click listener, so the description
    // names both bindings.
    view = finder.findRequiredView(source, R.id.fab_button, "field 'floatingActionButton' and method 'fabClicked'");
    target.floatingActionButton = finder.castView(view, R.id.fab_button, "field 'floatingActionButton'");
    // ButterKnife's debouncing listener drops a second click that arrives before its reset is
    // posted, so a fast double tap calls fabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fabClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.pagerSlidingTabStrip = null;
    target.toolbar = null;
    target.viewPager = null;
    target.floatingActionButton = null;
  }
}
