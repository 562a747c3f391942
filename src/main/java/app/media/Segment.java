/*
 * Parcelable time range in milliseconds with a speed divisor, compared by value over all three
 * fields. The constructor rejects any range whose start is not strictly before its end. For
 * example, start 500 with end 500 throws IllegalArgumentException. The parcel holds start, end,
 * then divisor. Parcel data is rebuilt through the constructor, so the same range check applies.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.util.Assertions;

import java.util.Arrays;

public final class Segment implements Parcelable {
    public static final Parcelable.Creator<Segment> CREATOR = new Parcelable.Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            // Read in writeToParcel's order: start, end, then the divisor.
            long startTimeMs = in.readLong();
            long endTimeMs = in.readLong();
            // Locals are needed because the constructor takes the divisor first, while the parcel
            // stores it last.
            return new Segment(in.readInt(), startTimeMs, endTimeMs);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };

    public final long startTimeMs;
    public final long endTimeMs;
    /**
     * Not checked; zero or negative values are accepted.
     */
    public final int speedDivisor;

    public Segment(final int speedDivisor, final long startTimeMs, final long endTimeMs) {
        Assertions.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            final Class thisClass = this.getClass();
            final Class otherClass = o.getClass();
            // Exact class comparison rather than instanceof; since the class is final, the two
            // agree.
            if (thisClass != otherClass) {
                return false;
            } else {
                final Segment segment = (Segment) o;
                return this.startTimeMs == segment.startTimeMs &&
                       this.endTimeMs == segment.endTimeMs &&
                       this.speedDivisor == segment.speedDivisor;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal segments hash alike.
        return Arrays.hashCode(
                new Object[] {Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs),
                              Integer.valueOf(this.speedDivisor)});
    }

    @Override
    public final String toString() {
        return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.startTimeMs);
        parcel.writeLong(this.endTimeMs);
        parcel.writeInt(this.speedDivisor);
    }
}
