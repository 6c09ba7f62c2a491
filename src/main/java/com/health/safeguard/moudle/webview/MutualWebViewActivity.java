/*
 * Hosts a web page under a custom title bar, with a back button and an optional share button set
 * up from intent extras read in initData. The share button opens a dialog that merges the page's
 * share config with those extras. The dialog then either hands a ShareBean to the share task,
 * copies the link, or builds a long image of the page with a picture and a logo below it. When the
 * page asks for a file, camera and storage permissions are requested and the camera writes to a
 * new DCIM file. onActivityResult then routes request code 100 back to the stored page callback,
 * which is cleared after one delivery.
 */
package com.health.safeguard.moudle.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.health.safeguard.R;
import com.health.safeguard.util.AppCache;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.view.ShareDialog;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.business.share.model.ShareBean;
import com.zenvotia.business.share.model.WxInfo;
import com.zenvotia.business.share.task.WxShareTask;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.modular.LauncherPaths;
import com.zenvotia.common.modular.launcher.WebViewLauncher;
import com.zenvotia.common.utils.PermissionUtils;
import com.zenvotia.common.view.AdaptionSizeTextView;
import com.zenvotia.webview.model.ShareConfig;
import com.zenvotia.webview.model.UserAgent;
import com.zenvotia.webview.presenter.WebViewPresenter;
import com.zenvotia.webview.view.BaseWebViewActivity;

import java.io.File;
import java.util.Map;

@Route(path = LauncherPaths.WEB_ACT)
public class MutualWebViewActivity extends BaseWebViewActivity{
    /**
     * Read from the "is_can_finish" extra. When true, the back button finishes the activity at
     * once instead of calling goBackOrFinish.
     */
    private boolean canFinish;
    private String webViewTitle;
    private View titleView;
    private AdaptionSizeTextView titleTextView;
    private ImageView shareButton;
    /**
     * Only sets the share button's visibility; showShareDialog does not check it.
     */
    private boolean shareEnabled;
    /**
     * Built in getPresenters and used by share actions 1 and 2 to prepare a ShareBean.
     */
    private WxShareTask shareHelper;
    /**
     * Set by openCamera just before the camera is launched, and returned to the page when the
     * camera result carries no data.
     */
    private Uri cameraImageUri;
    /**
     * Page callback for the pending file request. It is stored only after permissions are granted
     * and set back to null once a result is delivered, so each request is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ShareDialog shareDialog;
    /**
     * Intent-supplied share text and image, used only when the page's ShareConfig leaves the
     * matching value empty.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    /**
     * Link used for sharing and copying, taken from the "webUrl" extra or, when that is absent,
     * from the launcher's URL key.
     */
    private String webUrl;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    @Override
    @Nullable
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
    }

    /**
     * Builds the Uri array for the page. A non-OK result gives null. An OK result with no intent,
     * or with neither a data string nor clip data, counts as a camera shot and returns
     * cameraImageUri. Otherwise the clip items are listed, and a data string, if present, replaces
     * them with a single Uri.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 100){
            if(filePathCallback == null){
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if(intent == null || (intent.getDataString() == null && intent.getClipData() == null)){
                    //拍照
                    results = new Uri[]{cameraImageUri};
                }else{
                    //相册
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // Checked after the clip data, so a result carrying both, say three clip items
                    // and one data string, yields only the one Uri from the data string.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Delivered even when results is null, which tells the page the request ended without
            // a file.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }
    /**
     * 调用系统相机
     */
    public static void launchCameraIntent(Activity activity, Uri imageOutputUri, int requestCode) {
        // Passing the output Uri as EXTRA_OUTPUT sends the photo to that file instead of the
        // result intent. That is why handleFileChooserResult falls back to cameraImageUri when the
        // result has no data.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on the output is a content Uri, and this flag lets the camera app read it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageOutputUri);
        // A null activity launches nothing, so no result will arrive.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开相机选择
     */
    private void openCamera() {
        // The file name is the current thread's CPU time in milliseconds plus .jpg, placed in the
        // DCIM folder of external storage.
        File cameraPath = new File(Environment.getExternalStorageDirectory().getPath()
                + "/DCIM/" + SystemClock.currentThreadTimeMillis() +".jpg");
        cameraImageUri = Uri.fromFile(cameraPath);
        // From N on, file Uris handed to other apps are rejected, so a FileProvider content Uri
        // for the same file is used instead. Its authority must match the provider declared for
        // the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, "com.health.safeguard.fileProvider", cameraPath);
        }
        // Request code 100 is the one onActivityResult and handleFileChooserResult check for.
        launchCameraIntent(this,cameraImageUri,100);
    }

    /**
     * 处理文件选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled, and the result is dropped if no page callback is
        // pending.
        if(requestCode == 100){
            if(filePathCallback == null){
                return;
            }
            if(filePathCallback != null){
                handleFileChooserResult(requestCode,resultCode,data);
            }
        }

    }

    /**
     * Closes any open dialog first, so a second tap never stacks two dialogs.
     */
    private void showShareDialog() {
        dismissShareDialog();
        // Values the page set through setShareConfig or transmit win over the intent's; an empty one keeps the intent's.
        ShareConfig config = ((WebViewPresenter) presenter).shareConfig;
        String title = TextUtils.isEmpty(config.title) ? shareTitle : config.title;
        String link = TextUtils.isEmpty(config.link) ? webUrl : config.link;
        String description = TextUtils.isEmpty(config.desc) ? shareDescription : config.desc;
        String imageUrl = TextUtils.isEmpty(config.imgUrl) ? shareImageUrl : config.imgUrl;
        shareDialog = new ShareDialog(this, R.style.MyDialogBg);
        shareDialog.show();
        // The title, link, description and image are fixed when the dialog opens. Action 1
        // prepares a ShareBean with zone false and action 2 the same with zone true. Action 3
        // copies the link and action 4 builds the long image; any other code does nothing.
        shareDialog.setListener((item, action) -> {
            switch (action) {
                case 1:
                    shareHelper.prepare(new ShareBean().setZone(false).setDescription(description).setImgUrl(imageUrl).setTitle(title).setWebUrl(link));
                    break;
                case 2:
                    shareHelper.prepare(new ShareBean().setZone(true).setDescription(description).setImgUrl(imageUrl).setTitle(title).setWebUrl(link));
                    break;
                case 3:
                    //复制链接
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The resolved link, which may differ from the loaded page's address, goes to
                    // the clipboard as plain text.
                    clipData = ClipData.newPlainText("text",link);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    //生成长图
                    if(!TextUtils.isEmpty(AppCache.getPicUrl())){
                        Glide.with(this).load(AppCache.getPicUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                // The loaded picture is stretched to 148dp by 150dp and the
                                // bundled logo text image to 148dp by 117dp, ignoring their aspect
                                // ratios.
                                Bitmap qrBitmap = scaleBitmap(bitmap,
                                        DeviceUtils.dpToPx(MutualWebViewActivity.this,118 + 30),
                                        DeviceUtils.dpToPx(MutualWebViewActivity.this,150));
                                Bitmap textImg = BitmapFactory.decodeResource(getResources(),
                                        R.mipmap.logo_text);
                                Bitmap textBitmap = scaleBitmap(textImg,
                                        DeviceUtils.dpToPx(MutualWebViewActivity.this,118 + 30),
                                        DeviceUtils.dpToPx(MutualWebViewActivity.this,117));
                                //获取整张网页的图片
                                Picture pagePicture = webView.capturePicture();
                                Bitmap pageBitmap = com.b.a.c.a(webView).a();

                                // This band below the page holds the picture and the logo. If the
                                // page bitmap is 1080 by 5000 px and 279dp converts to 837 px, the
                                // long bitmap is 1080 by 5837 px, in RGB_565 with no alpha.
                                int marginStartHeight = DeviceUtils.dpToPx(MutualWebViewActivity.this,279);
                                Bitmap longBitmap = Bitmap.createBitmap(pageBitmap.getWidth(),
                                        pageBitmap.getHeight() + marginStartHeight, Bitmap.Config.RGB_565);

                                Canvas canvas = new Canvas(longBitmap);
                                canvas.drawBitmap(pageBitmap, 0, 0, null);
                                canvas.drawColor(Color.WHITE);
                                // Centred horizontally. Its vertical centre sits 75dp below the
                                // page bottom, and since the picture is 150dp tall, its top lands
                                // on the page bottom.
                                canvas.drawBitmap(qrBitmap, (pageBitmap.getWidth() / 2) - qrBitmap.getWidth()/2,
                                        pageBitmap.getHeight() + DeviceUtils.dpToPx(MutualWebViewActivity.this,150)/2 - qrBitmap.getHeight()/2, null);
                                // The logo text starts 160dp below the picture's top and is 117dp
                                // tall, so it ends 277dp below the page, inside the 279dp band.
                                canvas.drawBitmap(textBitmap, (pageBitmap.getWidth() / 2) - textBitmap.getWidth()/2, 
                                        pageBitmap.getHeight() + DeviceUtils.dpToPx(MutualWebViewActivity.this,150)/2 - qrBitmap.getHeight()/2 + DeviceUtils.dpToPx(MutualWebViewActivity.this,160)
                                        , null);
                                pagePicture.draw(canvas);
                                // The composed bitmap is saved before the picture screen is
                                // opened.
                                DeviceUtils.saveBitmapToDcim(longBitmap, "longPic");
                                IntentNavigator.openPicActivity(MutualWebViewActivity.this);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable drawable) {

                            }
                        });
                    }
                    break;

            }

        });
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Scales each axis separately by target size over source size, with filtering. For example, a
     * 300 by 300 bitmap asked for 444 by 450 gets factors 1.48 and 1.5.
     */
    public Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }
    
    /**
     * 设置标题文字
     */
    protected void showTitle(String title){
        // A null or empty title leaves whatever text the title view already shows.
        if(!TextUtils.isEmpty(title)){
            titleTextView.setText(title);
        }
    }

    @Override
    public void addCookies(Map<String, String> cookies) {
        // Put after the base call, so this value wins if the base map already held the key. The
        // cached flag is sent as the string true or false.
        super.addCookies(cookies);
        cookies.put("isBindMobile",UserInfoCache.getCachedBoolean("user_bind_mobile") + "");
    }

    @Override
    public String[] getCookieDomains() {
        return new String[]{
                ".healthsite.example",
                ".insuresite.example"
        };
    }

    @Override
    protected void hideKeyboardOnTouch() {
        super.hideKeyboardOnTouch();
        // Page scripts reach the bridge object under the global name JSBridge.
        webView.addJavascriptInterface(new BaseWebViewActivity.MutualBridge(this),"JSBridge");
        //设置在js中能够打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

// allow web pages load resources through instance of ContentProvider(content://...)
        webView.getSettings().setAllowContentAccess(true);

        // allow the App to access resource files in webview, but not guarantee
        // the local file can be access by Javascript code of the remote web pages(u can ban by setAllowUniversalAccessFromFileURLs() & setAllowFileAccessFromFileURLs())
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // local web pages may not access other local web pages or origins through XMLHttpRequest
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.requestFocusFromTouch();
        webView.setDrawingCacheEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();
        canFinish = getIntent().getBooleanExtra("is_can_finish",false);
        // "is_share" wins when present. Otherwise the launcher's share key decides, defaulting to
        // false.
        shareEnabled = getIntent().getBooleanExtra("is_share",getIntent().getBooleanExtra(WebViewLauncher.KEY_SHARE,false));
        webViewTitle = getIntent().getStringExtra(WebViewLauncher.KEY_TITLE);
        webUrl = getIntent().getStringExtra("webUrl");
        shareDescription = getIntent().getStringExtra("description");
        shareImageUrl = getIntent().getStringExtra("imgUrl");
        shareTitle = getIntent().getStringExtra("share_title");
        if (webUrl == null) {
            // WebViewLauncher passes no share extras: the page shares its own address and title.
            webUrl = getIntent().getStringExtra(WebViewLauncher.KEY_URL);
            shareTitle = webViewTitle;
        }
        // Must run after the extras are read, because the title bar uses shareEnabled and
        // webViewTitle at once and reads canFinish on each back tap.
        setupTitleBar();
    }

    @Override
    protected void setupWebClients() {
        // Pages load through MutualWebViewClient, which receives the base class's progress bar.
        webView.setWebViewClient(new MutualWebViewClient(progressBar));
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                PermissionUtils.requestPermissions(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        MutualWebViewActivity.this.filePathCallback = filePathCallback;
                        openCamera();
                    }

                    @Override
                    public void onDenied() {
                        filePathCallback.onReceiveValue(null);
                        Toast.makeText(MutualWebViewActivity.this, getResources().getString(R.string.dialog_camera_premission),
                                Toast.LENGTH_SHORT).show();
                    }
                },Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return true;
            }
        });
    }

    @Override
    public BasePresenter[] getPresenters() {
        // Assigns shareHelper as a side effect and returns it as the only presenter.
        WxInfo wxInfo = new WxInfo("YOUR_WECHAT_APP_ID", "wechat_sdk");
        shareHelper = new WxShareTask(wxInfo);
        return new BasePresenter[]{shareHelper};
    }

    @Override
    protected UserAgent getUserAgent() {
        UserAgent agent = new UserAgent();
        agent.appName = "demo-app";
        return agent;
    }

    protected void setupTitleBar() {
        // Inflated with no parent and then handed to addTitleBarView.
        titleView = LayoutInflater.from(this).inflate(R.layout.layout_webview_title, null);
        addTitleBarView(titleView);
        titleTextView = titleView.findViewById(R.id.tv_title);
        titleTextView.setGravity(Gravity.CENTER);
        ImageView backButton = titleView.findViewById(R.id.iv_back);
        shareButton = titleView.findViewById(R.id.iv_share);
        backButton.setVisibility(View.VISIBLE);
        //分享控制
        if(shareEnabled){
            shareButton.setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With canFinish the whole activity closes; otherwise goBackOrFinish decides.
                if(canFinish){
                    finish();
                }else{
                    goBackOrFinish();
                }
            }
        });
        showTitle(webViewTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Whole-document drawing must be enabled before any WebView is created, so it is done
        // before super.onCreate. It lets drawing and capture cover the full page rather than only
        // the visible part, which the long image relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the reference dropped so it does not outlive the activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
