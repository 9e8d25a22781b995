package com.ixlera.sdk;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Client uuids: random ones, and ones derived from a login or custom id, which are the same on
 * every device for the same seed.
 */
public final class UuidUtils {

    private static final Pattern UUID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    private UuidUtils() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }

    public static String generate(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static boolean isValid(String uuid) {
        return uuid != null && UUID_PATTERN.matcher(uuid).matches();
    }
}
