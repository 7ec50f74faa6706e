/*
 * Looks up the screen's drawer, menu and top-bar views, its refresh layout and both recycler views
 * by resource id in a given root view and stores each in a field of the target screen. Unbind
 * later sets those fields back to null. The constructor must run first, with a view tree that
 * holds every id. Unbind works once per binding object, because a second call finds the stored
 * target already gone and throws.
 */
package com.telvotor.kotlindpwork.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvanix.dpwork.weight.DpRecyclerView;
import com.telvotor.kotlindpwork.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class FirstScreen_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private FirstScreen target;

  @UiThread
  public FirstScreen_ViewBinding(FirstScreen target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the id is missing or the view has another
    // type, so one absent view stops binding partway.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.menuImg = Utils.findRequiredViewAsType(source, R.id.menuImg, "field 'menuImg'", ImageView.class);
    target.seeImg = Utils.findRequiredViewAsType(source, R.id.seeImg, "field 'seeImg'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", DpRecyclerView.class);
    target.drawerLayoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawerLayoutRecyclerView, "field 'drawerLayoutRecyclerView'", DpRecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FirstScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.menuImg = null;
    target.seeImg = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.drawerLayoutRecyclerView = null;
    target.topBar = null;
  }
}
