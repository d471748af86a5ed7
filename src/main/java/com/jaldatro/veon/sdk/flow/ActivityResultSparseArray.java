/*
 * Holds activity results keyed by request code until a screen claims them, and flattens them into
 * a Parcel so they survive a saved instance state. addResult overwrites any earlier result for the
 * same code. takeResult removes the result as it returns it, so each result can be read at most
 * once.
 */
package com.jaldatro.veon.sdk.flow;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.solvarel.common.Preconditions;

final class ActivityResultSparseArray implements Parcelable {

    private final SparseArray<ActivityResult> results;

    ActivityResultSparseArray(SparseArray<ActivityResult> activityResultSparseArray) {
        results = Preconditions.checkNotBlank(activityResultSparseArray, "activityResultArray");
    }

    void addResult(int requestCode, ActivityResult result) {
        results.put(requestCode, result);
    }

    /**
     * Returns null when nothing is stored for the code. Deleting an absent key does nothing.
     */
    public ActivityResult takeResult(int requestCode) {
        final ActivityResult activityResult = results.get(requestCode);
        results.delete(requestCode);
        return activityResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is a count followed by that many pairs of request code and result. For
        // results stored at codes 3 and 7, the parcel holds 2, 3, result, 7, result.
        final int size = results.size();
        dest.writeInt(size);
        if (size > 0) {
            for (int index = 0; index < size; index++) {
                final int id = results.keyAt(index);
                dest.writeInt(id);
                dest.writeParcelable(results.get(id), flags);
            }
        }
    }

    /**
     * Rebuilds a new SparseArray by reading the exact sequence that writeToParcel produced.
     */
    protected ActivityResultSparseArray(Parcel in) {
        results = new SparseArray<>();
        final int size = in.readInt();
        // A count of zero or less leaves the array empty.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final int id = in.readInt();
                final ActivityResult result = in.readParcelable(ActivityResult.class.getClassLoader());
                results.put(id, result);
            }
        }
    }

    public static final Creator<ActivityResultSparseArray> CREATOR = new Creator<ActivityResultSparseArray>() {
        @Override
        public ActivityResultSparseArray createFromParcel(Parcel source) {
            return new ActivityResultSparseArray(source);
        }

        @Override
        public ActivityResultSparseArray[] newArray(int size) {
            return new ActivityResultSparseArray[size];
        }
    };

}
