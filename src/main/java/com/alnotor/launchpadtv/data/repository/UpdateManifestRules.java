package com.alnotor.launchpadtv.data.repository;

import kotlin.text.Regex;

/** The forms the update manifest's checksums must have: hex digits, 64 for sha256 and 32 for md5. */
public final class UpdateManifestRules {
    /**
     * Letters of either case count as hex digits; 64 digits is 32 bytes.
     */
    public static final Regex SHA256 = new Regex("[0-9a-fA-F]{64}");
    /**
     * 32 hex digits is the 16-byte md5 digest.
     */
    public static final Regex MD5 = new Regex("[0-9a-fA-F]{32}");
}
