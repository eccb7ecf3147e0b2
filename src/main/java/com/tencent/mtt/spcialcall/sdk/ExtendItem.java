/*
 * A menu entry or theme entry that can travel inside an Intent. It holds an id, an optional label
 * and one of two background sources: a resource name in another package, or normal and pressed
 * bitmaps with an optional nine-patch chunk. Menu entries may also name a component to answer and
 * ask for a page snapshot. The constructors build the different kinds, setters fill the optional
 * parts, and writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.tencent.mtt.spcialcall.sdk;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;

/**
 * 一个“更多”菜单项或一个主题项，可随Intent传递
 */
public class ExtendItem implements Parcelable {

    /**
     * For a menu entry with no component, the id is matched against the built-in function indexes;
     * for a theme entry, it chooses the target view.
     */
    private int mId;
    private String mLabel;
    private String mResName;
    private String mThemePackage;
    private String mResType;
    private Bitmap mNormal;
    private Bitmap mPressed;
    /**
     * Layout data used for both the normal and the pressed bitmap; null means they are drawn as
     * plain bitmaps.
     */
    private byte[] mNinePatchChunk;
    /**
     * When this is set, a tap sends an answer to this component instead of running a built-in
     * function.
     */
    private ComponentName mComponentName;
    private boolean mNeedSnapshot;

    public ExtendItem(int id, String label) {
        mId = id;
        mLabel = label;
    }

    /**
     * Builds a theme entry drawn from another package's resource; setThemePackage supplies the
     * package and the resource type used in the lookup.
     */
    public ExtendItem(int id, String resName, String label) {
        this(id, label);
        mResName = resName;
    }

    /**
     * Each stream is decoded, and a null stream leaves its bitmap null. The chunk is taken from
     * the decoded normal bitmap, so it exists only if that image was a compiled nine-patch.
     */
    public ExtendItem(int id, boolean isNinePatch, InputStream normal, InputStream pressed, String label) {
        this(id, decode(normal), decode(pressed), null, label);
        // This replaces the null chunk passed to the other constructor.
        if (isNinePatch && mNormal != null) {
            mNinePatchChunk = mNormal.getNinePatchChunk();
        }
    }

    public ExtendItem(int id, Bitmap normal, Bitmap pressed, byte[] ninePatchChunk, String label) {
        this(id, label);
        mNormal = normal;
        mPressed = pressed;
        mNinePatchChunk = ninePatchChunk;
    }

    private static Bitmap decode(InputStream is) {
        // decodeStream returns null for data it cannot decode as an image.
        return is == null ? null : BitmapFactory.decodeStream(is);
    }

    public void setComponentName(ComponentName componentName) {
        mComponentName = componentName;
    }

    public void setNeedSnapshot(boolean needSnapshot) {
        mNeedSnapshot = needSnapshot;
    }

    /** 资源名对应的资源所在的包及其类型，如 drawable */
    public void setThemePackage(String themePackage, String resType) {
        mThemePackage = themePackage;
        mResType = resType;
    }

    public int getID() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getResName() {
        return mResName;
    }

    public String getThemePackage() {
        return mThemePackage;
    }

    public String getResType() {
        return mResType;
    }

    public Bitmap getNormal() {
        return mNormal;
    }

    public Bitmap getPressed() {
        return mPressed;
    }

    public byte[] getNinePatchChunk() {
        return mNinePatchChunk;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public boolean isNeedSnapshot() {
        return mNeedSnapshot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so this order must match createFromParcel field for field.
        dest.writeInt(mId);
        dest.writeString(mLabel);
        dest.writeString(mResName);
        dest.writeString(mThemePackage);
        dest.writeString(mResType);
        // Bitmaps are written whole into the parcel, so large images make the Intent larger.
        dest.writeParcelable(mNormal, flags);
        dest.writeParcelable(mPressed, flags);
        dest.writeByteArray(mNinePatchChunk);
        // The static form writes a marker for null, so an item with no component comes back with a
        // null component.
        ComponentName.writeToParcel(mComponentName, dest);
        dest.writeInt(mNeedSnapshot ? 1 : 0);
    }

    public static final Creator<ExtendItem> CREATOR = new Creator<ExtendItem>() {
        @Override
        public ExtendItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the id is read before the label, the same
            // order they were written.
            ExtendItem item = new ExtendItem(in.readInt(), in.readString());
            item.mResName = in.readString();
            // For the same reason, the package is read before the type here.
            item.setThemePackage(in.readString(), in.readString());
            item.mNormal = in.readParcelable(Bitmap.class.getClassLoader());
            item.mPressed = in.readParcelable(Bitmap.class.getClassLoader());
            // createByteArray returns null when a null array was written.
            item.mNinePatchChunk = in.createByteArray();
            item.mComponentName = ComponentName.readFromParcel(in);
            item.mNeedSnapshot = in.readInt() != 0;
            return item;
        }

        @Override
        public ExtendItem[] newArray(int size) {
            return new ExtendItem[size];
        }
    };
}
