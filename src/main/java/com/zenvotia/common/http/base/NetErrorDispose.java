/*
 * Turns an API error into user feedback chosen by a ResultCodeType: a titled dialog, an untitled
 * dialog, a confirm-or-cancel dialog, or a toast with an optional callback. The status code is
 * appended to the message text, and every dialog type then needs a live Activity as context. A
 * flag held by the singleton keeps a second error dialog from starting while one is pending or
 * open. It is set before async building starts and cleared by the dismiss listener that
 * showErrorDialog installs. MessageSpecial builds colored messages that can be passed in as the
 * message.
 */
package com.zenvotia.common.http.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.ToastUtils;
import com.zenvotia.common.view.dialog.CommonDialog;

public class NetErrorDispose {
    private static final String TAG = "NetErrorDispose";
    private boolean isErrorDialogShow;

    private NetErrorDispose() {
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NetErrorDispose instance;

    public static NetErrorDispose getInstance() {
        if (instance == null) {
            synchronized (NetErrorDispose.class) {
                if (instance == null) {
                    instance = new NetErrorDispose();
                }
            }
        }
        return instance;
    }


    public static class Constants {

        public static final String ERROR_REQUEST_RETRY = "请求超时，请重试";
        public static final String ERROR_SERVICE_RETRY = "服务异常，请重试";
        public static final String ERROR_SERVICE_CALL = "服务异常，请联系客服反馈";
        public static final String ERROR_PERMISSION_CALL = "无权限操作，请联系客服反馈";

    }

    /**
     * The flag, set before the dialog is built, stays set until dismissal, so A, B and C errors
     * arriving while the dialog is being built or open show nothing.
     */
    private void showErrorDialog(CommonDialog dialog) {
        dialog.show();
        // Only the dismiss listener below clears the flag again.
        isErrorDialogShow = true;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isErrorDialogShow = false;
            }
        });
    }

    /**
     * Returns true when the caller must abort: a null context (toast), a non-Activity context (log
     * plus a plain toast of the error), or a destroyed Activity. Only a live Activity passes.
     */
    private boolean verifyContext(Context context, String errorInfo) {
        if (context == null) {
            ToastUtils.showToast("context 为null");
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else {
            LogUtils.wtf(TAG, "NetErrorDispose context需要传递Activity实例");
            ToastUtils.showToast(errorInfo);
            return true;
        }
    }

    /**
     * These are identity tokens compared with ==, not an enum; any other instance, or null, falls
     * to the final else branch of errorDispose.
     */
    public static class ResultCodeType {
        /**
         * A为直接弹窗
         */
        public static final ResultCodeType A = new ResultCodeType();
        /**
         * C为提示框让选择去重试或者自行解决
         */
        public static final ResultCodeType C = new ResultCodeType();
        /**
         * B为无标题的提示弹窗
         */
        public static final ResultCodeType B = new ResultCodeType();
        /**
         * D弹出toast
         */
        public static final ResultCodeType D = new ResultCodeType();
    }

    public static class DisposeType {
        public static final DisposeType RETRY = new DisposeType();
    }


    public boolean errorDispose(Context context, int status, Object msg, ResultCodeType resultCodeType, String title, DialogInterface.OnClickListener onClickListener, boolean isDebug) {
        return errorDispose(context, status, msg, resultCodeType, title, onClickListener, isDebug, null);
    }

    /**
     * Returns false when nothing was handled: msg is neither a String nor a
     * SpannableStringBuilder, the context is rejected, or the type is unknown. Returns true for A,
     * B and C even when the open-dialog flag suppressed the dialog.
     */
    public boolean errorDispose(Context context, int status, Object msg, ResultCodeType resultCodeType, String title, DialogInterface.OnClickListener onClickRetryListener, boolean isDebug, DirectDisposeWayCallback callback) {
        SpannableStringBuilder message = null;
        if (msg instanceof String) {
            // For example, msg "timeout" with status 504 gives "timeout(504)".
            message = new SpannableStringBuilder(msg + "(" + status + ")");
        } else if (msg instanceof SpannableStringBuilder) {
            // Appends to the caller's own builder, so reusing it on a later call stacks a second
            // status suffix.
            message = ((SpannableStringBuilder) msg).append("(").append(String.valueOf(status)).append(")");
        }

        if (message == null) {
            return false;
        } else {
            // Toasts need no Activity, so D is the one type that bypasses the context check.
            if (resultCodeType != ResultCodeType.D) {
                if (verifyContext(context, message.toString())) return false;
            }
        }

        if (resultCodeType == ResultCodeType.A) {
            if (!isErrorDialogShow) {
                isErrorDialogShow = true;
                new CommonDialog.Builder(context)
                        .setTitle(title == null ? "提示" : title)
                        .setMessage(message)
                        .setPositiveButton("我知道了", onClickRetryListener)
                        .createAsync(new CommonDialog.DialogCreateCallback() {
                            @Override
                            public void createDialog(CommonDialog dialog) {
                                showErrorDialog(dialog);
                            }
                        });
            }

            // Returned whether or not a dialog was started, so callers treat the error as handled.
            return true;

        } else if (resultCodeType == ResultCodeType.B) {
            if (!isErrorDialogShow) {
                isErrorDialogShow = true;
                // B has no title, so the title argument is ignored here.
                new CommonDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton("知道了", onClickRetryListener)
                        .createAsync(new CommonDialog.DialogCreateCallback() {
                            @Override
                            public void createDialog(CommonDialog dialog) {
                                showErrorDialog(dialog);
                            }
                        });
            }
            return true;
        } else if (resultCodeType == ResultCodeType.C) {
            if (!isErrorDialogShow) {
                isErrorDialogShow = true;
                new CommonDialog.Builder(context)
                        .setTitle(title == null ? "警告" : title)
                        .setMessage(message)
                        .setPositiveButton("确定", onClickRetryListener)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .createAsync(new CommonDialog.DialogCreateCallback() {
                            @Override
                            public void createDialog(CommonDialog dialog) {
                                showErrorDialog(dialog);
                            }
                        });
            }
            return true;
        } else if (resultCodeType == ResultCodeType.D) {
            // The toast appears only in debug mode; the callback runs either way.
            if (isDebug) {
                ToastUtils.showToast(message.toString());
            }
            if (callback != null) callback.specialDispose();
            return true;
        } else {
            LogUtils.debug(TAG, "此API错误没有enum定义");
            return false;
        }
    }


    public interface DirectDisposeWayCallback {
        void specialDispose();
    }

    public static class MessageSpecial {
        private SpannableStringBuilder message;


        public SpannableStringBuilder getSpannableStringBuilder() {
            return message;
        }

        /**
         * Must be called before setTextColor, which spans the builder created here.
         */
        public MessageSpecial setMessage(String msg) {
            this.message = new SpannableStringBuilder(msg);
            return this;
        }

        /**
         * start and end are character offsets with end exclusive: for the message "Call 123",
         * setTextColor(red, 5, 8) colors "123". Inclusive-exclusive means text later inserted at
         * start takes the color, while text inserted at end does not.
         */
        public MessageSpecial setTextColor(int color, int start, int end) {
            message.setSpan(
                    new ForegroundColorSpan(color), // 设置文字颜色
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }


    }
}
