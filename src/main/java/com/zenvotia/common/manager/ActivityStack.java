/*
 * Tracks live activities as weak references on a process-wide singleton stack and shuts them down.
 * pushActivity adds an entry. finishActivity finishes an activity; then removeActivity cancels its
 * requests and dismisses its dialogs, both matched by the activity's local class name, and drops
 * its entries. When that leaves the stack empty, BaseApplication.onAppInit runs. exitApp finishes
 * every tracked activity this way before killing the process.
 */
package com.zenvotia.common.manager;

import android.app.Activity;
import android.os.Process;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.http.manager.RxApiManager;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.view.dialog.DialogManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static volatile ActivityStack instance;

    private Stack<Reference<Activity>> stack;

    private ActivityStack() {
        if (null == stack) stack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (null == instance) {
            synchronized (ActivityStack.class) {
                if (null == instance) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    protected void pushActivity(Activity activity) {
        if (null == stack) {
            stack = new Stack<>();
        }
        // A weak reference lets a destroyed activity be collected even if it was never removed
        // from here.
        Reference<Activity> reference = new WeakReference<>(activity);
        stack.add(reference);
    }

    protected void finishAllActivities() {
        if (CollectionUtils.isEmpty(stack)) {
            return;
        }
        //遍历副本，finishActivity会从stack中移除元素
        List<Reference<Activity>> references = new ArrayList<>(stack);
        for (int i = 0; i < references.size(); i++) {
            Reference<Activity> act = references.get(i);
            if (act != null) {
                Activity activity = act.get();
                if (activity != null) {
                    finishActivity(activity);
                }
            }
        }
    }

    /**
     * 移除Activity（确保只有一个方法删除Activity）
     */
    protected boolean removeActivity(Activity activity) {
        if (CollectionUtils.isEmpty(stack)) {
            return false;
        }
        String className = activity.getLocalClassName();
        //取消requset
        RxApiManager.get().cancelContainTag(className);
        //关闭dialog
        DialogManager.getInstance().dismissDialogs(className);
        //移除Activity引用
        Iterator<Reference<Activity>> iterator = stack.iterator();
        synchronized (this){
            while (iterator.hasNext()) {
                Reference<Activity> next = iterator.next();
                // Every entry pointing at this activity is removed, so an activity pushed twice
                // leaves no duplicate behind.
                if (next != null && next.get() == activity) iterator.remove();
            }
        }
        // False only when the stack was already empty, which makes finishActivity skip the
        // empty-stack check.
        return true;
    }

    protected void exitApp() {
        try {
            finishAllActivities();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void finishActivity(Activity activity) {
        // isFinishing avoids calling finish twice; removal runs in either case.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
        if (!removeActivity(activity)) return;
        if (CollectionUtils.isEmpty(stack)) {
            // Reached when the last tracked activity is removed, including during
            // finishAllActivities.
            BaseApplication.getInstance().onAppInit();
        }
    }
}
