/*
 * Shows the list passed in the intent as a swipeable pager whose title is the current page number,
 * counted from 1. initListener reads the "griditem" list and the "position" index and gives the
 * list to ClipListPresenter.showRecords. setAdapter is the view callback that installs the pager
 * adapter, and the pager is then moved to the requested position.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.core.module.me.adapter.ClipListAdapter;
import app.core.module.me.contract.ClipListView;
import app.presenter.impl.ClipListPresenter;
import butterknife.BindView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;

import java.util.List;

public class ImagePagerActivity extends TitlebarBaseActivity<ClipListPresenter> implements ClipListView {

    @BindView(R.id.viewPager)
    MultiTouchViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithLeftIcon("", R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setAdapter(ClipListAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The title counts from 1, so selecting index 2 shows "3".
                showTitle((i + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        List list = (List) intent.getSerializableExtra("griditem");
        int currentPosition = intent.getIntExtra("position", 0);
        // Moving to page 0 while already on page 0 is not a page change, so onPageSelected does
        // not fire and the title is set here instead. Other positions get their title from the
        // listener when setCurrentItem moves the pager.
        if (currentPosition == 0) {
            showTitle((currentPosition + 1) + "");
        }
        getPresenter().showRecords(list);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public ClipListPresenter createPresenter() {
        return new ClipListPresenter(this, this);
    }

}
