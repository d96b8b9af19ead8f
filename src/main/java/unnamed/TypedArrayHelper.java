package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.resources.TextAppearance;
import android.support.v7.content.res.AppCompatResources;

public class TypedArrayHelper {

    /**
     * Try to replace an index with another, if value does not exist in prior index
     */
    public static int getResourceIndex(TypedArray attributes, int index, int indexAlias) {
        if (attributes.hasValue(index)) {
            return index;
        }
        // The alias is returned even if it has no value either.
        return indexAlias;
    }

    /**
     * Try to get a {@link ColorStateList} from an attribute index, while first check and prioritize
     * values set as attribute resource. If not found, fallback to call
     * {@link TypedArray#getColorStateList(int)}.
     */
    public static ColorStateList getColorStateList(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // An id of 0 means no resource reference, so the TypedArray's own lookup is used
            // instead.
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                // A null from the loader also falls back to the TypedArray.
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Try to get a {@link Drawable} from an attribute index, while first check and prioritize values
     * set as attribute resource. If not found, fallback to call
     * {@link TypedArray#getDrawable(int)}.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Returns null when the attribute is unset or is not a resource reference; there is no
     * fallback here.
     */
    public static TextAppearance getAppearance(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int id = attributes.getResourceId(index, 0);
            if (id != 0) {
                return new TextAppearance(context, id);
            }
        }
        return null;
    }
}
