/*
 * Binds MainMeFragment's photo album and about rows into its fields, and sends clicks on either
 * through a debouncing listener to the fragment's onViewClicked. unbind throws if already called.
 * Otherwise it nulls both fields, detaches both listeners and then lets the parent binding release
 * its own views.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainMeFragment target;

  private View viewPhotoAlbum;

  private View viewAbout;

  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id fails here at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_photo_album, "field 'tvPhotoAlbum' and method 'onViewClicked'");
    // tvPhotoAlbum is cast to LinearLayout, so a different view type at this id fails at bind
    // time.
    target.tvPhotoAlbum = Utils.castView(view, R.id.tv_photo_album, "field 'tvPhotoAlbum'", LinearLayout.class);
    viewPhotoAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    // Each view is kept so unbind can remove its click listener.
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhotoAlbum = null;
    target.llAbout = null;

    viewPhotoAlbum.setOnClickListener(null);
    viewPhotoAlbum = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;

    super.unbind();
  }
}
