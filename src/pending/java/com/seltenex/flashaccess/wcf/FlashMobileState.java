/*
 * Maps a three-field record (code, name, unique ID) onto an index-based property interface.
 * getProperty, getPropertyCount and getPropertyInfo share one index order: 0 is "Code", 1 is
 * "Name" and 2 is "UniqueID". A caller can therefore walk indices 0 through getPropertyCount()-1
 * and pair each value with its name and type. The PropertyContainer constructor fills the fields
 * by those same names.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.PrimitiveValue;
import unnamed.PropertyContainer;
import unnamed.PropertyInfo;
import unnamed.PropertySerializable;

@Keep
public class FlashMobileState implements PropertySerializable {
    public String code;
    public String name;
    public String uniqueID;

    @Override
    public Object getProperty(int index) {
        // Any index other than 0, 1 or 2 returns null; keep this order in step with
        // getPropertyInfo.
        if (index==0) return this.code;
        if (index==1) return this.name;
        if (index==2) return this.uniqueID;
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // An index outside 0–2 leaves info untouched.
        if (index == 0) {
            info.type = PropertyInfo.STRING_TYPE;
            info.name = "Code";
        } else if (index == 1) {
            info.type = PropertyInfo.STRING_TYPE;
            info.name = "Name";
        } else if (index == 2) {
            info.type = PropertyInfo.STRING_TYPE;
            info.name = "UniqueID";
        }

    }

    // Read-only: incoming values are ignored.
    @Override
    public void setProperty(int index, Object value) {

    }

    public FlashMobileState() {}

    /**
     * A null source leaves all three fields null.
     */
    public FlashMobileState(PropertyContainer source){
        if (source == null) return;
        if (source.hasProperty("Code")) {
            Object obj = source.getProperty("Code");
            // Exact class comparison: a subclass of PrimitiveValue fails here and is kept only if
            // it is a String.
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                code = ((PrimitiveValue)obj).toString();
            }
            else if (obj != null && obj instanceof String){
                code = (String)obj;
            }
        }
        // A missing property, a null value or any other type leaves the field at null.
        if (source.hasProperty("Name")) {
            Object obj = source.getProperty("Name");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                name = ((PrimitiveValue)obj).toString();
            }
            else if (obj != null && obj instanceof String){
                name = (String)obj;
            }
        }
        if (source.hasProperty("UniqueID")) {
            Object obj = source.getProperty("UniqueID");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                uniqueID = ((PrimitiveValue)obj).toString();
            }
            else if (obj != null && obj instanceof String){
                uniqueID = (String)obj;
            }
        }
    }
}
