/*
 * Shows a list of country calling codes and returns the tapped one to the caller as an activity
 * result. onCreate sets the layout, then styles the system bars and the title bar, then fills the
 * list from CountryCodeAdapter. A tap turns the row id into a code string, sets it as the result
 * and closes the screen. The back icon closes the screen without setting a result.
 */
package com.taltalia.qvfun.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.core.feature.account.adapter.CountryCodeAdapter;

import com.avidsen.easymatecam.R;
import com.gyf.barlibrary.ImmersionBar;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CountryCodeSelectActivity extends Activity {

    private ImmersionBar immersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_select);

        immersionBar = ImmersionBar.with(this).navigationBarColor(R.color.white).statusBarDarkFont(true, 0.2f);
        // Below API 23, fitsSystemWindows is turned on before init. From API 23 on it is left
        // unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();

        //------------------------ 初始化 标题栏 ------------------------
        CommonTitleBar titlebar = findViewById(R.id.publico_titlebar);
        titlebar.setBackgroundColor(getResources().getColor(R.color.white));

        TextView textView = titlebar.getCenterTextView();
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(R.string.key_login_country_code);

        ImageButton ibtn = titlebar.getLeftImageButton();
        ibtn.setImageResource(R.drawable.publico_selector_btn_back);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here sets no result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        //------------------------ 初始化 标题栏 ------------------------

        ListView lv = findViewById(R.id.listview);
        CountryCodeAdapter adapter = new CountryCodeAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //数据传递
                String countryCode = "+"+id;
                Intent intent=new Intent();
                intent.putExtra("countryCode",countryCode);
                // The result code is 1, not RESULT_OK, so a caller must test for 1. The string
                // travels under the extra key "countryCode".
                setResult(1,intent);
                finish();
            }
        });
    }
}
