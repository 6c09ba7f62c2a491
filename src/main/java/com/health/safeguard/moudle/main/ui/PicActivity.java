/*
 * Shows a picture loaded from the device's DCIM storage and lets the user share it or save it back
 * to the gallery. initData loads the bitmap once and fills the title bar and image view. The two
 * share rows pass a half-size copy to the WxShareTask that createPresenter supplies as the
 * presenter, with a flag choosing session or circle. The save row writes the full-size bitmap
 * through saveBitmap. Every action checks picBitmap for null first, and onDestroy recycles it, so
 * nothing may use it after the activity is destroyed.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.view.TitleView;
import com.zenvotia.business.share.model.WxInfo;
import com.zenvotia.business.share.task.WxShareTask;
import com.zenvotia.common.base.BasePresenter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PicActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView mTitleView;

    @BindView(R.id.iv_share_pic)
    ImageView iv_share_pic;

    @BindView(R.id.rl_session)
    RelativeLayout rl_session;
    @BindView(R.id.rl_circle)
    RelativeLayout rl_circle;
    @BindView(R.id.rl_pic)
    RelativeLayout rl_pic;

    /**
     * Full-size picture held for the activity's lifetime; it is the source for both the scaled
     * share copy and the saved file, and it is recycled in onDestroy.
     */
    private Bitmap picBitmap;

    @Override
    protected void initData() {
        // May be null when no picture is loaded. The image view is then left empty, and the share
        // and save rows do nothing.
        picBitmap = DeviceUtils.loadDcimBitmap("longPic");
        mTitleView.setLayoutFlag(TitleView.FLAG_BACK_TITLE);
        mTitleView.setTitle(getString(R.string.pic_share));
        mTitleView.setLeftIcon(R.mipmap.back);
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (picBitmap != null)
            iv_share_pic.setImageBitmap(picBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic;
    }

    // Half-size copy of the picture for sharing
    public Bitmap getScaledBitmap() {
        if (picBitmap == null) {
            return null;
        }
        // Scaling by 0.5 on both axes quarters the pixel count, so a 1080x4000 picture becomes
        // 540x2000; filter=true smooths the downscale, and each call makes a new bitmap.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        return Bitmap.createBitmap(picBitmap, 0, 0, picBitmap.getWidth(), picBitmap.getHeight(), matrix, true);
    }

    public WxShareTask getShareHelper() {
        // Each call builds a fresh task around these app credentials, and createPresenter is the
        // caller that uses it as the activity's presenter.
        final WxInfo wxInfo = new WxInfo("YOUR_WECHAT_APP_ID", "wechat_sdk");
        return new WxShareTask(wxInfo);
    }

    /**
     * The presenter is the share task, which is why onItemClick can cast presenter to WxShareTask;
     * returning another type would make those casts fail.
     */
    @Override
    public BasePresenter createPresenter() {
        return getShareHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled after super.onDestroy to release the pixels, so getScaledBitmap and saveBitmap
        // must not run after this point.
        if(picBitmap != null)
            picBitmap.recycle();
    }

    @OnClick
    public void onItemClick(View view) {
        switch (view.getId()) {
            // The second argument to shareBitmap picks the target: false for the session row and
            // true for the circle row. The null check builds one scaled copy and the share call
            // builds another, and with no picture the click does nothing.
            case R.id.rl_session:
                if (getScaledBitmap() == null) return;
                ((WxShareTask) presenter).shareBitmap(getScaledBitmap(), false);
                break;
            case R.id.rl_circle:
                if (getScaledBitmap() == null) return;
                ((WxShareTask) presenter).shareBitmap(getScaledBitmap(), true);
                break;
            case R.id.rl_pic:
                // Saving uses the full-size bitmap, not the scaled copy; an IOException is printed
                // and shown as a short failure toast instead of leaving the click handler.
                if (picBitmap == null) return;
                try {
                    saveBitmap(picBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes bmp as a JPEG into DCIM/Camera under a random UUID name, so each save gets a new
     * file. IOException reaches the caller, which prints it and tells the user.
     */
    public void saveBitmap(Bitmap bmp) throws IOException {
        // If mkdirs cannot create the folder, opening the stream below throws
        // FileNotFoundException, an IOException, which the caller reports.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = UUID.randomUUID().toString() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/" + fileName);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // JPEG quality 10 on the 0 to 100 scale gives a heavily compressed file; the finally
            // block closes the stream even when compress or flush throws.
            bmp.compress(Bitmap.CompressFormat.JPEG, 10, out);
            out.flush();
        } finally {
            out.close();
        }
        // Asks the media scanner to index the new file so it shows in the gallery; this and the
        // success toast run only when the write finished without an exception.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
