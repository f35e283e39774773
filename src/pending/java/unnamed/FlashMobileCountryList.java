/*
 * A list of country entries built from a SOAP item: each child property whose class is exactly
 * SoapItem becomes one entry. The list also exposes its entries back to the SOAP layer as indexed
 * properties.
 */
package unnamed;

import com.seltenex.flashaccess.wcf.FlashMobileCountry;

import java.util.Hashtable;
import java.util.Vector;

public class FlashMobileCountryList extends Vector<FlashMobileCountry> implements PropertyContainer
{

	public FlashMobileCountryList(SoapItem soapObject)
	{
		// A null item gives an empty list.
		if (soapObject == null) {
			return;
		}
		int propertyCount = soapObject.getPropertyCount();
		for (int propertyIndex = 0; propertyIndex < propertyCount; propertyIndex++) {
			Object obj = soapObject.getProperty(propertyIndex);
			// Null children and children of any other class, SoapItem subclasses included, are
			// skipped.
			if (obj != null && obj.getClass().equals(SoapItem.class)) {
				SoapItem info = (SoapItem) soapObject.getProperty(propertyIndex);
				this.add(new FlashMobileCountry(info));
			}
		}
	}

	@Override
	public Object getProperty(int arg0) {
		return this.get(arg0);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable propertyNameSpaceHash, PropertyInfo info) {
		// Every index reports the same property name and element type.
		info.name = "FlashMobileCountry";
		info.type = FlashMobileCountry.class;
	}
}
