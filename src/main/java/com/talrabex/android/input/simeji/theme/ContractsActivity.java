/*
 * Walks the user through three setup pages in a swipeable pager: the Simeji contracts page, the
 * set-as-default page and a completion page. Three indicator images show which page is current.
 * onCreate builds the pager and may skip ahead at once, and scrollToNextViewPage keeps skipping
 * any page whose condition is already met. mCurrentPage is moved only by scrollToNextViewPage,
 * while the indicator follows every page selection through the listener. onStart closes the screen
 * when Utils reports Simeji gone, onStart and onStop bracket the analytics session, and
 * gotoSelectWallpaperAndSkinActivity leaves for SettingActivity.
 */
package com.talrabex.android.input.simeji.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.theme.kusonemi.glitter.R;
import com.talrabex.android.input.simeji.theme.tools.Constants;
import com.talrabex.android.input.simeji.theme.tools.Utils;
import com.solvatra.android.input.simeji.theme.fragments.CATransitionViewPager;
import com.solvatra.android.input.simeji.theme.fragments.CompleteFragment;
import com.solvatra.android.input.simeji.theme.fragments.SetDefaultFragment;
import com.solvatra.android.input.simeji.theme.fragments.SimejiContractsFragment;
import com.google.analytics.tracking.android.EasyTracker;

public class ContractsActivity extends FragmentActivity {
    /**
     * Number of pages; it sizes both the adapter and the indicator array, so adding a page also
     * needs a new case in getItem and another indicator view.
     */
    private static final int FRAGMENT_SIZE = 3;

    private ContractsFragmentAdapter mAdapter;
    private CATransitionViewPager mViewPager;
    private ImageView[] mTransitionStates = new ImageView[FRAGMENT_SIZE];
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_layout);

        mViewPager = (CATransitionViewPager) findViewById(R.id.contracts_viewpager);
        mAdapter = new ContractsFragmentAdapter(getSupportFragmentManager(),
                FRAGMENT_SIZE);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener());

        // The array index matches the pager position, so setTransitionState(position) shows the
        // indicator for that page.
        mTransitionStates[0] = (ImageView) findViewById(R.id.transition_state_1);
        mTransitionStates[1] = (ImageView) findViewById(R.id.transition_state_2);
        mTransitionStates[2] = (ImageView) findViewById(R.id.transition_state_3);

        mCurrentPage = 0;

        /*
         * automatically turn to next page when Simeji's user contracts have
         * already read
         */
        if (!Constants.FULL_TRANSITION_TEST
                && mCurrentPage == 0
                && Utils.loadPrefsBoolean(getApplicationContext(),
                        Constants.PREFS_KEY_SIMEJI_CONTRACT_HAS_READ)) {
            // This runs before setTransitionState below, so the indicator starts on whatever page
            // the skip chain reached rather than on page 0.
            scrollToNextViewPage();
        }
        setTransitionState(mCurrentPage);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Finish activity when Simeji have been uninstalled suddenly.
        if (Utils.evadeSimejiSuddenUninstall(getApplicationContext())) {
            finish();
        }

        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Context con = getApplicationContext();
        if (con == null) {
            // no code
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }

    private class ContractsFragmentAdapter extends FragmentStatePagerAdapter {
        private int mSize;

        public ContractsFragmentAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        /**
         * Position 0 maps to the contracts page, 1 to the set-default page and 2 to the completion
         * page; each call builds a new fragment instance.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = SimejiContractsFragment.newInstance();
            switch (position) {
            case 0:
                f = SimejiContractsFragment.newInstance();
                break;
            case 1:
                f = SetDefaultFragment.newInstance();
                break;
            case 2:
                f = CompleteFragment.newInstance();
                break;
            }
            return f;
        }

        public int getCount() {
            return mSize;
        }
    }

    /**
     * Scroll to next page of ViewPager.
     */
    public void scrollToNextViewPage() {
        // Guards the last page: with FRAGMENT_SIZE 3, moving on from page 2 is refused, so
        // mCurrentPage stays within 0..2.
        if (mCurrentPage + 1 < FRAGMENT_SIZE) {
            mViewPager.setCurrentItem(++mCurrentPage);
        }
        /*
         * when Simeji selection has already selected and set as default
         * soft-keyboard, go to next page.
         */
        if (!Constants.FULL_TRANSITION_TEST
                && mCurrentPage == 1
                && Utils.isSimejiEnabledInSettings(getApplicationContext())
                && Utils.isCurrentImeSimeji(getApplicationContext())) {
            // The recursion ends quickly: from page 0 it goes to 1, and if Simeji is enabled and
            // current it recurses to 2, where neither branch fires again.
            scrollToNextViewPage();
        }
    }

    public void gotoSelectWallpaperAndSkinActivity() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SettingActivity.class);
        startActivity(intent);
        // Finishing here means back navigation from SettingActivity does not return to the setup
        // pages.
        finish();
    }

    private void setTransitionState(int state) {
        // Every indicator is hidden and re-tinted with the button background color on each call,
        // so only the one at index state ends up visible; state must be 0..2 or the index throws.
        for (ImageView iv : mTransitionStates) {
            iv.setVisibility(View.INVISIBLE);

            int color = getResources().getColor(R.color.button_bg_color);
            iv.getDrawable().setColorFilter(
                    new ColorMatrixColorFilter(Utils.getColorArray(color)));
        }
        mTransitionStates[state].setVisibility(View.VISIBLE);
    }

    private class OnPageChangeListener extends
            ViewPager.SimpleOnPageChangeListener {

        /**
         * When the current page changed, change transition state indicator
         */
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Only the indicator changes here; mCurrentPage is not updated, so a manual swipe does
            // not change where scrollToNextViewPage continues from.
            setTransitionState(position);
        }
    }
}
