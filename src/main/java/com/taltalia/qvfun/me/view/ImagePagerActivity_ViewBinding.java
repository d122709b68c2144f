/*
 * Butter Knife binding for ImagePagerActivity. After the base title-bar binding, the constructor
 * looks up the required pager view and stores it in the activity's field. unbind clears that field
 * before running the base unbind, and a second unbind throws.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.Utils;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

public class ImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private ImagePagerActivity target;

    public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MultiTouchViewPager.class);
    }

    @Override
    public void unbind() {
        ImagePagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;

        super.unbind();
    }
}
