/*
 * Finds the picture screen's image view and six touch containers in a root view by id and assigns
 * them to the target screen's fields, and unbind releases them. Binding must happen before unbind,
 * and unbind succeeds only once per binding object.
 */
package com.telvotor.kotlindpwork.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvotor.kotlindpwork.R;
import com.telvotor.kotlindpwork.weight.TouchImageView;

public final class PictureScreen_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private PictureScreen target;

  @UiThread
  public PictureScreen_ViewBinding(PictureScreen target, View source) {
    this.target = target;

    // Cast to the project's TouchImageView, so a plain image view under this id fails the type
    // check and binding throws.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", TouchImageView.class);
    target.closeTouch = Utils.findRequiredViewAsType(source, R.id.closeTouch, "field 'closeTouch'", LinearLayout.class);
    target.positionTouch = Utils.findRequiredViewAsType(source, R.id.positionTouch, "field 'positionTouch'", LinearLayout.class);
    target.scaleTouch = Utils.findRequiredViewAsType(source, R.id.scaleTouch, "field 'scaleTouch'", LinearLayout.class);
    target.scrTouch = Utils.findRequiredViewAsType(source, R.id.scrTouch, "field 'scrTouch'", LinearLayout.class);
    target.downTouch = Utils.findRequiredViewAsType(source, R.id.downTouch, "field 'downTouch'", LinearLayout.class);
    target.biZhiTouch = Utils.findRequiredViewAsType(source, R.id.biZhiTouch, "field 'biZhiTouch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PictureScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind on this object hits the null check above.
    this.target = null;

    target.imgView = null;
    target.closeTouch = null;
    target.positionTouch = null;
    target.scaleTouch = null;
    target.scrTouch = null;
    target.downTouch = null;
    target.biZhiTouch = null;
  }
}
