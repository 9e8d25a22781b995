package app.identity;

import android.content.Context;

/**
 * Implementations let a configured package name override the context's own.
 */
public interface PackageResolver {

    // Check if the given context matches the configured package name
    boolean matchesPackage(final Context context);

    // Resolve the package name for the given context
    String resolvePackageName(final Context context);
}
