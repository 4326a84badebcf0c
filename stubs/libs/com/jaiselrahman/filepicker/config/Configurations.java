// Stand-in for com.jaiselrahman.filepicker.config.Configurations (JitPack library, not served by a
// registry): only the members the app calls.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the file picker offers: the file suffixes, how many files may be picked, and whether empty
 * files are left out. Passed to the picker as the intent extra "CONFIGS".
 */
public class Configurations implements Parcelable {

    private final String[] suffixes;
    private final int maxSelection;
    private final boolean skipZeroSizeFiles;

    private Configurations(String[] suffixes, int maxSelection, boolean skipZeroSizeFiles) {
        this.suffixes = suffixes;
        this.maxSelection = maxSelection;
        this.skipZeroSizeFiles = skipZeroSizeFiles;
    }

    /**
     * The accepted file suffixes ("pdf" or ".pdf"); empty accepts any file.
     */
    public String[] getSuffixes() {
        return suffixes;
    }

    /**
     * At most this many files are returned.
     */
    public int getMaxSelection() {
        return maxSelection;
    }

    /**
     * Whether files of size 0 are left out of the result.
     */
    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(suffixes);
        dest.writeInt(maxSelection);
        dest.writeInt(skipZeroSizeFiles ? 1 : 0);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in.createStringArray(), in.readInt(), in.readInt() == 1);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    /**
     * Collects the settings. The picker is the system's document picker, which needs no storage
     * permission and offers no camera, and the suffixes alone decide which files it shows; the
     * setters for those matters are accepted and change nothing.
     */
    public static class Builder {
        private String[] suffixes = new String[0];
        private int maxSelection = 1;
        private boolean skipZeroSizeFiles;

        /** The accepted file suffixes. */
        public Builder setSuffixes(String... suffixes) {
            this.suffixes = suffixes;
            return this;
        }

        /** How many files may be picked at most. */
        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        /** Whether empty files are left out. */
        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            this.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        /** No storage permission is needed by the document picker. */
        public Builder setCheckPermission(boolean checkPermission) {
            return this;
        }

        /** The document picker offers no camera. */
        public Builder enableImageCapture(boolean enable) {
            return this;
        }

        /** The document picker offers no camera. */
        public Builder enableVideoCapture(boolean enable) {
            return this;
        }

        /** The suffixes decide which files are shown. */
        public Builder setShowImages(boolean show) {
            return this;
        }

        /** The suffixes decide which files are shown. */
        public Builder setShowVideos(boolean show) {
            return this;
        }

        /** The suffixes decide which files are shown. */
        public Builder setShowAudios(boolean show) {
            return this;
        }

        /** The suffixes decide which files are shown. */
        public Builder setShowFiles(boolean show) {
            return this;
        }

        /** The document picker returns on a single tap when one file is allowed. */
        public Builder setSingleClickSelection(boolean singleClick) {
            return this;
        }

        /** The settings collected so far. */
        public Configurations build() {
            return new Configurations(suffixes, maxSelection, skipZeroSizeFiles);
        }
    }
}
