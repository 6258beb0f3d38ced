/*
 * Shows the user's complaints in three tabs: all, unreplied and replied. It uses a ViewPager with
 * a TabPageIndicator on top. ButterKnife binds both views in onCreate after the layout is set and
 * unbinds them in onDestroy. The three fragments are created once per activity instance, and the
 * adapter returns them by position.
 */
package com.dradador.cy.module.profile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.widget.pageindicator.TabPageIndicator;

public class MyComplaintActivity extends AbsActionbarActivity{
    @Bind(R.id.indicator_check)
    TabPageIndicator indicator;
    @Bind(R.id.viewpager_check)
    ViewPager viewPager;

    private String[] TITLE = {"全部","未回复","已回复"};
    /**
     * Must stay in step with TITLE: getCount uses TITLE.length, but getItem indexes this array
     * directly.
     */
    private Fragment[] content = {new AllComplaintFragment(),new UnReplyComplaintFragment(),new ReplyComplaintFragment()};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_onekey);
        // Has to follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setTitle("我的投诉");

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator reads its tabs from the pager, so the adapter is set first.
        indicator.setViewPager(viewPager);
    }
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    private class MyAdapter extends FragmentPagerAdapter{
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so each instance is handed out once per pager.
            return content[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
