/*
 * Keeps one process-wide set of module names, filled through addModule and queried through
 * hasModule before code routes into a module. A failed check also shows a toast that names the
 * missing module.
 */
package com.zenvotia.common.modular;

import com.zenvotia.common.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 模块管理器
 */
public class ModuleManager {
    public static final String LoginModule = "LoginModule";
    public static final String WebModule = "WebViewModule";
    private Set<String> moduleSet;

    private ModuleManager(){
        moduleSet = new HashSet<>();
    }

    private static class ModuleManagerHolder{
        private static final ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance;
    }

    public void addModule(String module){
        moduleSet.add(module);
    }

    /**
     * Any name that was never added returns false and triggers the toast. Adding the same name
     * twice leaves one entry, because it is a set.
     */
    public boolean hasModule(String moduleName){
        boolean contains = moduleSet.contains(moduleName);
        if (!contains){
            ToastUtils.showToast(moduleName + "没有加载");
        }
        return contains;
    }
}
