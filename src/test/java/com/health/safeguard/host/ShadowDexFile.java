package com.health.safeguard.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Host stand-in: a JVM has no dex files, so ARouter (which reads the app's dex files at start to find the
 * classes its compiler generated) reads this shadow instead; it lists the generated route classes that the
 * class path holds. Only the members ARouter calls.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws java.io.IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> dirs = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (name.endsWith(".class")) {
                        names.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
