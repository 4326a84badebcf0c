// Stand-in for com.jaiselrahman.filepicker.model.MediaFile (JitPack library, not served by a
// registry): only the members the app calls.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked file: the uri it was picked under, a readable path to its bytes and its size.
 */
public class MediaFile implements Parcelable {

    private final Uri uri;
    private final String path;
    private final long size;

    /**
     * @param uri  the uri the picker returned (a content uri, so its type can be asked for)
     * @param path a file path holding the same bytes
     * @param size the size in bytes
     */
    public MediaFile(Uri uri, String path, long size) {
        this.uri = uri;
        this.path = path;
        this.size = size;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    /**
     * The size in bytes.
     */
    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(size);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
