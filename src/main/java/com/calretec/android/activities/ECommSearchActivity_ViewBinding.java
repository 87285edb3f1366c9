/*
 * Binds an ECommSearchActivity's searchView field to the SimpleSearchView with id searchView, and
 * clears it again in unbind. The one-argument constructor searches the window's decor view. A
 * second unbind finds target null and throws IllegalStateException.
 */
package com.calretec.android.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calretec.android.customviews.SimpleSearchView;

public class ECommSearchActivity_ViewBinding implements Unbinder {
  private ECommSearchActivity target;

  public ECommSearchActivity_ViewBinding(ECommSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ECommSearchActivity_ViewBinding(ECommSearchActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SimpleSearchView.class);
  }

  @Override
  public void unbind() {
    ECommSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
  }
}
