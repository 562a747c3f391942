/*
 * Immutable value holding one query string, with equality, hashing and text form all derived from
 * that single field.
 */
package app.voicekey;

import kotlin.jvm.internal.Intrinsics;

public final class HandOverQuery extends VoiceAction {
    public final String query;

    public HandOverQuery(String query) {
        this.query = query;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, and areEqual below tolerates a null query.
        if (!(o instanceof HandOverQuery)) return false;
        HandOverQuery other = (HandOverQuery) o;
        if (!Intrinsics.areEqual(this.query, other.query)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.query.hashCode();
    }

    @Override
    public final String toString() {
        return "HandOver(query=" + this.query + ')';
    }
}
