/*
 * Hosts three tab fragments in one container and switches between them from a bottom bar of three
 * icon-and-label pairs. Each tab click logs an analytics event and calls that tab's select method.
 * The select method greys every tab, hides all fragments that exist, highlights the chosen tab,
 * and then adds its fragment under a fixed tag on first use or shows it later. The three fragment
 * fields also record which tabs have been created, and the tags let initData recover them after
 * recreation. Activity results with RESULT_OK go to one fragment, chosen by request code.
 */
package com.health.safeguard.moudle.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.moudle.main.fragment.CommunityFragment;
import com.health.safeguard.moudle.main.fragment.MineFragment;
import com.health.safeguard.moudle.main.fragment.MutualFragment;
import com.zenvotia.common.base.BasePresenter;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity  {

    /**
     * Assigned in initData. Every select method begins a transaction on it.
     */
    private FragmentManager fragmentManager;

    /**
     * Each fragment is null until its tab is first selected or recovered by tag. hideFragments and
     * onActivityResult skip null fragments.
     */
    private MutualFragment mutualFragment;
    private CommunityFragment communityFragment;
    private MineFragment mineFragment;


    @BindView(R.id.hutual_text)
    TextView hutual_text;
    @BindView(R.id.community_text)
    TextView community_text;
    @BindView(R.id.mine_text)
    TextView mine_text;

    @BindView(R.id.hutual_img)
    ImageView hutual_img;
    @BindView(R.id.community_img)
    ImageView community_img;
    @BindView(R.id.mine_img)
    ImageView mine_img;

    @BindView(R.id.hutual_layout)
    LinearLayout hutual_layout;
    @BindView(R.id.community_layout)
    LinearLayout community_layout;
    @BindView(R.id.mine_layout)
    LinearLayout mine_layout;

    @Override
    protected void initData() {
        // Must be assigned before selectHutualTab, which begins a transaction on it. The home tab
        // is the one shown at start. After a recreate the manager has restored the tabs already
        // added, so they are taken back by tag instead of being added again.
        fragmentManager = getSupportFragmentManager();
        mutualFragment = (MutualFragment) fragmentManager.findFragmentByTag("mutual");
        communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag("community");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        selectHutualTab();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and request codes other than the three below, are dropped.
        if (resultCode == Activity.RESULT_OK) {
            // Forward the result to the fragment that started the request
            if (requestCode == 10001) {
                // A tab that was never opened has a null fragment, so its result is dropped.
                if (communityFragment != null) {
                    communityFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 10002) {
                if (mutualFragment != null) {
                    mutualFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 10003) {
                if (mineFragment != null) {
                    mineFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @OnClick(R.id.hutual_layout)
    void onHutualClick() {
        // Logged on every tap, even when this tab is already the selected one.
        MobclickAgent.onEvent(this, "home_bar_btn_click");
        selectHutualTab();
    }

    @OnClick(R.id.community_layout)
    void onCommunityClick() {
        MobclickAgent.onEvent(this, "community_bar_btn_click");
        selectCommunityTab();
    }

    @OnClick(R.id.mine_layout)
    void onMineClick() {
        MobclickAgent.onEvent(this, "mine_bar_btn_click");
        selectMineTab();
    }



    public void selectHutualTab(){
        // Hiding, then adding or showing, all go into this one transaction, so after the commit
        // only the chosen fragment is visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Greying all tabs first leaves only the chosen tab highlighted.
        resetTabColors();
        hideFragments(transaction);
        hutual_img.setImageResource(R.mipmap.homesel);
        hutual_text.setTextColor(getResources().getColor(R.color.common_0056FE));
        // The first visit creates the fragment and adds it with its tag. Later visits only show
        // it, so its state is kept between switches.
        if (mutualFragment == null) {
            mutualFragment = new MutualFragment();
            transaction.add(R.id.frame, mutualFragment, "mutual");
        } else {
            transaction.show(mutualFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved. Such a change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as selectHutualTab, for the community fragment and its tag.
     */
    public void selectCommunityTab(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabColors();
        hideFragments(transaction);
        community_img.setImageResource(R.mipmap.helpsel);
        community_text.setTextColor(getResources().getColor(R.color.common_0056FE));
        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
            transaction.add(R.id.frame, communityFragment, "community");
        } else {
            transaction.show(communityFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as selectHutualTab, for the mine fragment and its tag.
     */
    public void selectMineTab(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabColors();
        hideFragments(transaction);
        mine_img.setImageResource(R.mipmap.mesel);
        mine_text.setTextColor(getResources().getColor(R.color.common_0056FE));
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            transaction.add(R.id.frame, mineFragment, "mine");
        } else {
            transaction.show(mineFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets grey icons and text on all three tabs, and the caller then highlights one of them.
     */
    public void resetTabColors() {
        hutual_img.setImageResource(R.mipmap.home);
        hutual_text.setTextColor(getResources().getColor(R.color.common_BABABA));
        community_img.setImageResource(R.mipmap.help);
        community_text.setTextColor(getResources().getColor(R.color.common_BABABA));
        mine_img.setImageResource(R.mipmap.me);
        mine_text.setTextColor(getResources().getColor(R.color.common_BABABA));
    }


    /**
     * Queues a hide for each fragment created so far. The caller's later show or add for the
     * chosen fragment runs after these, so that fragment ends up visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mutualFragment != null) {
            transaction.hide(mutualFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }


}
