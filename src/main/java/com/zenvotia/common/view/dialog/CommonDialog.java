/*
 * A Dialog built by its nested Builder in one of two styles. NORMAL inflates a standard layout
 * with a title, a message and up to two buttons. CUSTOM binds the caller's ViewHolder to a given
 * view or layout. create only builds the dialog. createAsync builds it on the main thread and then
 * runs apply, which sizes the window and registers the dialog with DialogManager under a tag taken
 * from the builder's context. dismiss undoes that: it hides the keyboard, releases a custom holder
 * and removes the tag. Button clicks reach the builder's listeners through PositiveClickListener
 * and NegativeClickListener.
 */
package com.zenvotia.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvotia.common.RuntimeFlags;
import com.zenvotia.common.base.DialogViewHolder;
import com.zenvotia.common.base.ViewHolder;
import com.zenvotia.common.utils.DensityUtils;
import com.zenvotia.common.utils.ScreenMetrics;
import com.zenvotia.common.res.ColorRes;
import com.zenvotia.common.res.IdRes;
import com.zenvotia.common.res.LayoutRes;
import com.zenvotia.common.res.StyleRes;

public class CommonDialog extends Dialog {

    /**
     * Set only in apply. dismiss, show, isCustomStyle and getHolder all read it, so apply has to
     * run before any of them.
     */
    private Builder builder;

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 设置dialog配置参数
     */
    @SuppressWarnings("ConstantConditions")
    public void apply(Builder builder) {
        // Throws IllegalStateException off the main thread. createAsync posts its work to the main
        // looper, so its path always passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("当前线程不是主线程，不允许初始化Dialog");
        }
        this.builder = builder;
        //设置不自动关闭弹窗
        setCanceledOnTouchOutside(false);
        //window配置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //默认宽度是屏幕宽度的80%
        if (builder.customWidth != 0) {
            layoutParams.width = builder.customWidth;
        } else if (builder.style != DialogStyle.NORMAL) {
            //自定义布局或者未知布局，使用自适应
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = RuntimeFlags.dialogWidth == 0 ? (int) (ScreenMetrics.getInstance(builder.context).getWidth() * 0.8) : RuntimeFlags.dialogWidth;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        //将自身实例添加到对话框管理器，方便后期统一管理
        DialogManager.getInstance().addDialog(builder.getTag(), this);
    }

    /**
     * DialogManager uses this to decide whether to unbind the holder before dismissing the dialog.
     */
    public boolean isCustomStyle() {
        return builder.style == DialogStyle.CUSTOM;
    }

    public ViewHolder getHolder() {
        return builder.holder;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the focused view's window token, which is read while the
        // dialog window is still showing, before super.dismiss.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        //自定义布局
        if (builder.style == DialogStyle.CUSTOM && builder.holder != null) {
            // The dialog reference held by a DialogViewHolder is cleared, then the holder is
            // unbound and dropped. A later dismiss finds holder null and skips this block.
            if (builder.holder instanceof DialogViewHolder) {
                ((DialogViewHolder) builder.holder).setDialog(null);
            }
            builder.holder.unbind();
            builder.holder = null;
        }
        // Removes the whole entry for the tag. Every dialog registered under the same context
        // class name is dropped from DialogManager, not only this one.
        DialogManager.getInstance().removeTag(builder.getTag());
        super.dismiss();
    }

    @Override
    public void show() {
        // Casts the builder's context to Activity, so show needs an Activity context. If that
        // Activity is finishing, show does nothing.
        Activity activity = (Activity) builder.context;
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Receives the finished dialog from Builder.createAsync.
     */
    public interface DialogCreateCallback {
        void createDialog(CommonDialog dialog);
    }

    public enum DialogStyle {
        /** 标准对话框,有标题,信息,按钮 */
        NORMAL,
        /** 自定义布局 */
        CUSTOM
    }

    /**
     * Collects the dialog settings, starting in NORMAL style. create and createAsync read them
     * only when they run.
     */
    public static class Builder {

        private Context context;
        private String title;
        private SpannableStringBuilder message;
        private String positiveText;
        /**
         * Package-private so that PositiveClickListener and NegativeClickListener can read the
         * listeners when a click happens.
         */
        DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        DialogInterface.OnClickListener negativeListener;
        private DialogStyle style;
        private int layoutRes;
        private ViewHolder holder;
        private View customView;
        private int customWidth;
        /** 消息文本的对齐方式，取值为View.TEXT_ALIGNMENT_*，默认居中 */
        private Integer textAlignment = View.TEXT_ALIGNMENT_CENTER;

        public Builder(Context context) {
            this.context = context;
            this.style = DialogStyle.NORMAL;
        }

        /**
         * 构建对话框并进行配置
         */
        private CommonDialog buildDialog() throws IllegalStateException {
            // apply runs right after construction, so the window size, the builder link and the
            // DialogManager registration are in place before a DialogViewHolder receives the
            // dialog.
            CommonDialog dialog = create();
            dialog.apply(this);
            if (style == DialogStyle.CUSTOM
                    && holder != null
                    && holder instanceof DialogViewHolder) {
                //在ViewHolder持有对话框的引用，用于对对话框进行初始化
                ((DialogViewHolder) holder).setDialog(dialog);
            }
            return dialog;
        }

        /**
         * 构建自定义布局的对话框
         */
        private CommonDialog buildCustomDialog() throws IllegalStateException {
            // CUSTOM needs a holder and exactly one of customView or layoutRes. Neither, or both,
            // throws IllegalStateException.
            if (holder == null) {
                throw new IllegalStateException("BaseViewHolder为空");
            }
            View contentView;
            if (customView == null && layoutRes == 0) {
                throw new IllegalStateException("view为空");
            } else if (customView != null && layoutRes != 0) {
                throw new IllegalStateException("contentView或者layoutId请传递一个");
            }
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A layout resource is inflated with no parent. Otherwise the supplied customView is
            // used as the content as it is.
            if (layoutRes != 0) {
                contentView = inflater.inflate(layoutRes, null);
            } else {
                contentView = this.customView;
            }
            // The holder is bound to the content view before the dialog object exists. buildDialog
            // later gives it the dialog, once apply has run.
            holder.bind(contentView);
            CommonDialog result = new CommonDialog(context, StyleRes.NormalDialogStyle);
            result.setContentView(contentView);
            return result;
        }

        /**
         * 构建标准布局的对话框
         */
        @SuppressWarnings("ConstantConditions")
        private CommonDialog buildNormalDialog() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // In NORMAL style a customView or layoutRes replaces all children of the standard
            // layout with one full-size view. The title, message and button lookups below then
            // search that view for the same ids.
            View contentView = inflater.inflate(LayoutRes.sd_dialog_normal, null);
            if (customView != null || layoutRes != 0) {
                ((ViewGroup) contentView).removeAllViews();
                if (customView == null && layoutRes != 0) {
                    customView = inflater.inflate(layoutRes, null);
                }
                ((ViewGroup) contentView).addView(customView, new WindowManager.LayoutParams(-1, -1));
            }
            //初始化标题控件
            TextView mTitle = contentView.findViewById(IdRes.dialog_title);
            // A null or empty title hides the title view. The global dialog text size is applied
            // only when it is nonzero.
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(title);
                if (RuntimeFlags.dialogTextSize != 0) {
                    mTitle.setTextSize(RuntimeFlags.dialogTextSize);
                }
            }
            //初始化信息控件
            TextView mMessage = contentView.findViewById(IdRes.dialog_message);
            // Line height is 1.3 times the normal spacing, with no extra pixels added.
            mMessage.setLineSpacing(0, 1.3f);
            mMessage.setTextAlignment(textAlignment);
            // An empty message hides its view. Without a title, the message gets the dark colour.
            // With a title, it gets a 15dp top margin instead.
            if (TextUtils.isEmpty(message)) {
                mMessage.setVisibility(View.GONE);
            } else {
                mMessage.setText(message);
                if (TextUtils.isEmpty(title)) {
                    //没有标题时，消息使用深色文字
                    mMessage.setTextColor(context.getResources().getColor(ColorRes.black_33));
                } else {
                    LinearLayout.LayoutParams messageParams =
                            (LinearLayout.LayoutParams) mMessage.getLayoutParams();
                    messageParams.topMargin = DensityUtils.dp2px(15f);
                    mMessage.setLayoutParams(messageParams);
                }
            }
            //实例化对话框
            CommonDialog result = new CommonDialog(context, StyleRes.NormalDialogStyle);

            //设置肯定按钮
            TextView positiveBtn = contentView.findViewById(IdRes.dialog_positive_button);
            // A null positiveText hides the button. A text with a null listener shows a button
            // that has no click handler.
            if (positiveText != null) {
                if (RuntimeFlags.dialogTextSize != 0) {
                    positiveBtn.setTextSize(RuntimeFlags.dialogTextSize);
                }
                if (RuntimeFlags.positiveButtonColor != 0) {
                    positiveBtn.setTextColor(RuntimeFlags.positiveButtonColor);
                }
                positiveBtn.setText(positiveText);
                if (positiveListener != null) {
                    positiveBtn.setOnClickListener(PositiveClickListener.create(this,result));
                }
            } else {
                positiveBtn.setVisibility(View.GONE);
            }

            //设置否定按钮
            TextView negativeBtn = contentView.findViewById(IdRes.dialog_negative_button);
            if (negativeText != null) {
                if (RuntimeFlags.dialogTextSize != 0) {
                    negativeBtn.setTextSize(RuntimeFlags.dialogTextSize);
                }
                if (RuntimeFlags.negativeButtonColor != 0) {
                    negativeBtn.setTextColor(RuntimeFlags.negativeButtonColor);
                }
                negativeBtn.setText(negativeText);
                if (negativeListener != null) {
                    negativeBtn.setOnClickListener(NegativeClickListener.create(this,result));
                }
            } else {
                negativeBtn.setVisibility(View.GONE);
            }

            //如果按钮唯一，便取消按钮的分割线
            if (positiveText == null || negativeText == null) {
                contentView.findViewById(IdRes.button_divide).setVisibility(View.GONE);
            }

            result.setContentView(contentView);
            return result;
        }

        public Builder setMessage(SpannableStringBuilder message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Tag for DialogManager. An Activity gives its local class name, any other context gives
         * its class's simple name, and a null context gives null. All dialogs built from one
         * screen therefore share one tag.
         */
        String getTag() {
            if (context instanceof Activity) {
                return ((Activity) context).getLocalClassName();
            } else if (context != null) {
                return context.getClass().getSimpleName();
            }
            return null;
        }

        /**
         * 若创建失败，会抛出IllegalStateException
         */
        public CommonDialog create() throws IllegalStateException {
            // Returns the dialog without calling apply. The window size, DialogManager
            // registration and builder link only come from createAsync, or from calling apply
            // yourself.
            switch (style) {
                case CUSTOM:
                    return buildCustomDialog();
                case NORMAL:
                default:
                    return buildNormalDialog();
            }
        }

        /**
         * 在主线程创建对话框
         *
         * @param callback 对话框创建完毕后返回
         * @throws IllegalStateException 若创建异常，则抛出此异常
         */
        public void createAsync(final DialogCreateCallback callback) throws IllegalStateException {
            // A null callback returns without building anything.
            if (callback == null) return;
            // On the main thread the dialog is built and delivered before createAsync returns.
            // From any other thread the build is posted to the main looper, so a build exception
            // is thrown there, not to the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.createDialog(buildDialog());
            } else {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.createDialog(buildDialog());
                    }
                });
            }
        }
    }
}
