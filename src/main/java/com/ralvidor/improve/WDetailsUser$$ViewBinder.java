/*
 * Binds the view fabwdemp to WDetailsUser.fabClicked through ButterKnife, which fails if that view
 * is absent; unbind has nothing to release.
 */
package com.ralvidor.improve;

import android.view.View;

public class WDetailsUser$$ViewBinder<T extends WDetailsUser> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fabwdemp, "method 'fabClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.fabClicked();
                    }
                });
    }

    @Override public void unbind(T target) {
    }
}
