/*
 * Screen that pages through question fragments with a tab strip above them. initData reads the
 * start position and the matching title and uuid lists from the intent, and hands the lists to
 * QuestionPagerAdapter. It then builds a MagicIndicator navigator whose tab labels come from the
 * same titles, which ViewPagerHelper keeps in step with the pager. The static selectionCount is
 * shared by every instance and is reset to 0 from the title bar's back icon.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.moudle.main.adapter.QuestionPagerAdapter;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.view.ColorFlipPagerTitleView;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HutualQuestionAcitivity extends BaseActivity {


    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    QuestionPagerAdapter adapter;
    ArrayList<String> titles;
    ArrayList<String> uuids;

    /**
     * Static, so its value outlives this activity. The back icon below sets it to 0 after calling
     * finish, which does not stop the rest of the listener from running.
     */
    public static int selectionCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }


    @Override
    protected void initData() {
        mTitleView.setLayoutFlag(TitleView.FLAG_LEFT_IMG_TITLE);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.common_0056FE));
        mTitleView.setTitleColor(Color.WHITE);
        mTitleView.setTitle(getString(R.string.nor_question));
        mTitleView.setLeftIcon(R.mipmap.back_white);
        mTitleView.setLineVisibility(View.GONE);
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                selectionCount = 0;
            }
        });

        // Defaults to page 0 when no position extra is given; the same index is also passed to
        // every tab title view.
        final int startIndex = getIntent().getIntExtra("position", 0);
        titles = getIntent().getStringArrayListExtra("title_list");
        uuids = getIntent().getStringArrayListExtra("uuid_list");

        // The adapter receives the uuid list before the title list.
        adapter = new QuestionPagerAdapter(getSupportFragmentManager(), uuids, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(startIndex);

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.common_0056FE));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count is fixed at 5 regardless of the lists, so titles must hold at
                // least five entries, or getTitleView fails on titles.get(index).
                return 5;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(5);
                // MODE_EXACTLY draws the underline at the fixed 32dp width set next instead of
                // following the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DeviceUtils.dpToPx(context, 32));
                indicator.setColors(Color.WHITE);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context,startIndex);
                colorFlipPagerTitleView.setText(titles.get(index));
                colorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.common_80aafe));
                colorFlipPagerTitleView.setSelectedColor(Color.WHITE);
                colorFlipPagerTitleView.setTextSize(16);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and ViewPagerHelper.bind below carries
                        // pager scrolling back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding registers a page listener on the pager, so scrolling and selection update the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
