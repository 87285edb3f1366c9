/*
 * Fills and clears the activity's usersListRecyclerView field. The one-argument constructor
 * searches the window's decor view. The lookup is optional, so a layout without the id leaves the
 * field null rather than failing.
 */
package com.calretec.android.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EcommGamifiedUsersListActivity_ViewBinding implements Unbinder {
  private EcommGamifiedUsersListActivity target;

  @UiThread
  public EcommGamifiedUsersListActivity_ViewBinding(EcommGamifiedUsersListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcommGamifiedUsersListActivity_ViewBinding(EcommGamifiedUsersListActivity target, View source) {
    this.target = target;

    target.usersListRecyclerView = Utils.findOptionalViewAsType(source, R.id.gamified_users_list_rv, "field 'usersListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcommGamifiedUsersListActivity target = this.target;
    // unbind clears target first, so calling it a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersListRecyclerView = null;
  }
}
