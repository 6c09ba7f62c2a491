/*
 * A title bar built from one inflated layout with left, title and right sections, whose parts are
 * shown according to a bit mask passed to setLayoutFlag. Each FLAG_* value pairs a section bit
 * with an item bit. The update methods reveal a section only when its bit is set, then show or
 * hide its items. The child views used by setTitle, setTitleColor, setLeftIcon and
 * setLeftClickListener are looked up only inside those update methods, so those setters do nothing
 * until setLayoutFlag has enabled the matching section.
 */
package com.health.safeguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.health.safeguard.R;

public class TitleView extends LinearLayout {

    /**
     * Section bits sit above every item bit, so OR-ing a section with an item never collides; e.g.
     * FLAG_LEFT_IMG is 0x1000001.
     */
    public static int FLAG_LEFT = 0x1000000;
    public static int FLAG_TITLE = 0x2000000;
    public static int FLAG_RIGHT = 0x4000000;

    //left
    public static int FLAG_LEFT_IMG = FLAG_LEFT | 0x1;
    public static int FLAG_LEFT_TEXT = FLAG_LEFT | 0x2;
    //title
    public static int FLAG_TITLE_TEXT = FLAG_TITLE | 0x200;
    //right
    public static int FLAG_RIGHT_TEXT = FLAG_RIGHT | 0x10000;
    public static int FLAG_RIGHT_IMG = FLAG_RIGHT | 0x20000;


    // default show
    public static int FLAG_DEFAULT = FLAG_TITLE_TEXT;
    public static int FLAG_LEFT_IMG_TITLE_RIGHT_IMG = FLAG_LEFT_IMG | FLAG_TITLE_TEXT | FLAG_RIGHT_IMG;
    public static int FLAG_LEFT_IMG_TITLE_RIGHT_TEXT = FLAG_LEFT_IMG | FLAG_TITLE_TEXT | FLAG_RIGHT_TEXT;
    public static int FLAG_LEFT_IMG_TITLE = FLAG_LEFT_IMG | FLAG_TITLE_TEXT;
    public static int FLAG_BACK_TITLE = FLAG_LEFT_IMG_TITLE;
    public static int FLAG_TITLE_ONLY = FLAG_TITLE_TEXT;
    public static int FLAG_LEFT_TEXT_TITLE = FLAG_LEFT_TEXT | FLAG_TITLE_TEXT;
    public static int FLAG_LEFT_TEXT_TITLE_RIGHT_TEXT = FLAG_LEFT_TEXT | FLAG_TITLE_TEXT | FLAG_RIGHT_TEXT;
    public static int FLAG_TITLE_RIGHT_TEXT = FLAG_TITLE_TEXT | FLAG_RIGHT_TEXT;
    public static int FLAG_TITLE_RIGHT_IMG = FLAG_TITLE_TEXT | FLAG_RIGHT_IMG;

    /**
     * 0 none   1 show
     */
    private int layoutFlag = FLAG_DEFAULT;
    private View rootView;

    private Context context;
    //---------------- left
    private View leftLayout;
    private ImageView leftImg;
    private TextView leftText;
    //---------------title
    private TextView titleText;
    //-----------right
    private View rightLayout;
    private TextView rightText;
    private ImageView rightImg;

    private View dividerLine;

    public TitleView(Context context) {
        super(context);
        this.context = context;
        initViews();
        init();
    }


    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        init();
    }

    private void initViews() {
        // Inflated with no parent and added as the only child; dividerLine is found here, so
        // setLineVisibility works before any flag is set.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_comm_title, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dividerLine = rootView.findViewById(R.id.line);
        addView(rootView, params);
    }

    private void init() {}

    private void updateLeft() {
        // Without the left bit the method returns before touching any view, leaving the layout's
        // own visibility and leaving leftLayout, leftImg and leftText unset.
        if ((layoutFlag & FLAG_LEFT) == 0) {
            return;
        }
        leftLayout = findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        // XOR clears the section bit, which is known to be set, so each item test below depends
        // only on the item's own bit. Example: FLAG_LEFT_IMG_TITLE is 0x3000201; XOR gives
        // 0x2000201, which lacks 0x2, so the text hides, and has 0x1, so the image shows.
        int flagWithoutType = layoutFlag ^ FLAG_LEFT;
        leftText = rootView.findViewById(R.id.left_text);
        leftImg = rootView.findViewById(R.id.left_img);

        if ((FLAG_LEFT_TEXT & flagWithoutType) != 0) {
            leftText.setVisibility(View.VISIBLE);
        } else {
            leftText.setVisibility(View.GONE);
        }

        if ((flagWithoutType & FLAG_LEFT_IMG) != 0) {
            leftImg.setVisibility(View.VISIBLE);
        } else {
            leftImg.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        if ((layoutFlag & FLAG_TITLE) == 0) {
            return;
        }
        // The same masking applies here; with FLAG_TITLE_TEXT set, the result keeps 0x200 and the
        // title shows.
        int flagWithoutType = layoutFlag ^ FLAG_TITLE;
        titleText = rootView.findViewById(R.id.title);
        if ((flagWithoutType & FLAG_TITLE_TEXT) != 0) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    private void updateRight() {
        // For 0x3000201 this returns at once, so the right section keeps its layout visibility.
        if ((layoutFlag & FLAG_RIGHT) == 0) {
            return;
        }

        rightLayout = findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);

        int flagWithoutType = layoutFlag ^ FLAG_RIGHT;

        rightText = rootView.findViewById(R.id.right_text);
        rightImg = rootView.findViewById(R.id.right_img);

        if ((FLAG_RIGHT_TEXT & flagWithoutType) != 0) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        if ((flagWithoutType & FLAG_RIGHT_IMG) != 0) {
            rightImg.setVisibility(View.VISIBLE);
        } else {
            rightImg.setVisibility(View.GONE);
        }
    }


    public TitleView setTitleColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
        return this;
    }

    public TitleView setLeftClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so this cannot remove a listener already set.
        if (leftLayout != null && onClickListener != null) {
            leftLayout.setOnClickListener(onClickListener);
        }
        return this;
    }


    public TitleView setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
        return this;
    }


    public TitleView setLeftIcon(int resid) {
        if (leftImg != null) {
            leftImg.setImageResource(resid);
        }
        return this;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inflated bar's container rather than this LinearLayout.
        findViewById(R.id.comm_title_layout).setBackgroundColor(color);
    }


    public void setDividerLineColor(int color) {
        findViewById(R.id.line).setBackgroundColor(color);
    }

    /**
     * Sections are only ever shown here; a later flag without a section's bit does not hide a
     * section shown earlier, though the items inside a re-enabled section are reset.
     */
    public void setLayoutFlag(int flag) {
        layoutFlag = flag;
        updateLeft();
        updateTitle();
        updateRight();
    }

    public void setLineVisibility(int visibility) {
        if(dividerLine!=null){
            dividerLine.setVisibility(visibility);
        }
    }
}
