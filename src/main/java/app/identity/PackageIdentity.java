/*
 * Resolves one process-wide package name, the custom name if non-null or else the context's
 * package, and tests whether the running process name matches it.
 */
package app.identity;

import android.content.Context;

import util.AppInfo;

public final class PackageIdentity implements PackageResolver {

    // Var
    private static PackageResolver instance = null;
    private static final Object lock = new Object();
    private String customPackageName = null;

    // Build

    public static PackageResolver getInstance() {
        if (instance == null) {
            synchronized (PackageIdentity.lock) {
                // Checked again under the lock so threads racing past the first check create only
                // one instance.
                if (instance == null) {
                    instance = new PackageIdentity();
                }
            }
        }
        return instance;
    }

    // Public

    @Override
    public synchronized boolean matchesPackage(final Context context) {
        final String contextPackage = context.getPackageName();
        // Example: process "com.app" with context package "com.app" matches only while no custom
        // name is set.
        final String packageName = AppInfo.getProcessName(context);

        // Match either the custom package or if not set the app package
        return ((customPackageName == null && packageName.equals(contextPackage))
                || packageName.equals(customPackageName));
    }

    @Override
    public synchronized String resolvePackageName(final Context context) {
        // A non-null custom name overrides the context's own package.
        if (customPackageName != null) {
            return customPackageName;
        }
        return context.getPackageName();
    }

}
