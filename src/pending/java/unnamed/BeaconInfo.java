/*
 * Holds one beacon's state in plain fields with setters and getters. It extends ConnectionHolder,
 * whose uuid and version members this class uses but does not declare. Callers fill it either
 * through the eleven-argument constructor or one field at a time through setters. They then read
 * it back through getters, the option and broadcast queries, or toSnapshot. toSnapshot hands the
 * same eleven values, in the same order, that the full constructor takes. broadcastUuid, options
 * and accessories are set only through their own setters.
 */
package unnamed;

import java.util.List;

/**
 * Mutable beacon record. Flags default to false, and broadcastUuid, options and accessories
 * default to null.
 */
public class BeaconInfo extends ConnectionHolder {
    String bluetoothId;
    int deviceId;
    String name;
    String serialNumber;
    boolean active = false;
    boolean locked = false;
    boolean favorite = false;
    boolean available = false;
    boolean primary = false;
    String broadcastUuid = null;
    /**
     * setOptions and setAccessories store the caller's list reference without copying it, so later
     * changes made through that list show up in getOptions, hasOptions and hasActiveOption.
     */
    List<BeaconOption> options = null;
    List<BeaconAccessory> accessories = null;

    /**
     * Leaves deviceId at 0 and bluetoothId, name and serialNumber at null; toString and the option
     * and broadcast queries all accept these defaults without throwing.
     */
    public BeaconInfo() {
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    /**
     * True only when broadcastUuid is exactly "FE40"; the comparison is case-sensitive.
     */
    public boolean hasFe40Broadcast() {
        return matchesBroadcastUuid("FE40");
    }

    public void setBluetoothId(String id) {
        this.bluetoothId = id;
    }

    public void setOptions(List<BeaconOption> options) {
        this.options = options;
    }

    public void setAccessories(List<BeaconAccessory> accessories) {
        this.accessories = accessories;
    }

    public void setBroadcastUuid(String broadcastUuid) {
        this.broadcastUuid = broadcastUuid;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public BeaconSnapshot toSnapshot() {
        // The snapshot does not carry broadcastUuid, options or accessories. version is read
        // directly from the field.
        return new BeaconSnapshot(getDeviceId(), getUuid(), getName(), getBluetoothId(), getSerialNumber(), isLocked(), isActive(), isAvailable(), isPrimary(), isFavorite(), this.version);
    }

    /**
     * broadcastUuid, options and accessories remain null after this constructor.
     */
    public BeaconInfo(int deviceId, String uuid, String name, String bluetoothId, String serialNumber, boolean locked, boolean active, boolean available, boolean primary, boolean favorite, Integer version) {
        // setUuid and setVersion come from ConnectionHolder; version is a boxed Integer, so a null
        // version is handed to setVersion as is.
        setDeviceId(deviceId);
        setUuid(uuid);
        setName(name);
        setBluetoothId(bluetoothId);
        setSerialNumber(serialNumber);
        setLocked(locked);
        setActive(active);
        setAvailable(available);
        setPrimary(primary);
        setFavorite(favorite);
        setVersion(version);
    }

    public void setOptionalId(Integer id) {
    }

    public void setFlag(boolean nonRecurrent) {
    }

    public String getBluetoothId() {
        return this.bluetoothId;
    }

    public List<BeaconOption> getOptions() {
        return this.options;
    }

    public List<BeaconAccessory> getAccessories() {
        return this.accessories;
    }

    public String getBroadcastUuid() {
        return this.broadcastUuid;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns false when options is null or empty; stops at the first active option.
     */
    public boolean hasActiveOption() {
        // The field is read once into a local, and the list is then walked in its own order until
        // an active option is found.
        List<BeaconOption> list = this.options;
        if (list != null) {
            // Entries must be non-null: isActive is called on every element reached, so a null
            // entry ahead of the first active option throws NullPointerException.
            for (BeaconOption option : list) {
                if (option.isActive()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null, so a beacon named Hall with no
        // Bluetooth ID broadcasting FE40 gives "Name: Hall, Bluetooth ID: null, Broadcasting:
        // FE40".
        return "Name: " + this.name + ", Bluetooth ID: " + this.bluetoothId + ", Broadcasting: " + this.broadcastUuid;
    }

    /**
     * Null-safe: a null list counts as having no options.
     */
    public boolean hasOptions() {
        List<BeaconOption> list = this.options;
        return list != null && list.size() > 0;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    /**
     * A null broadcastUuid never matches, and a null argument also yields false.
     */
    public boolean matchesBroadcastUuid(String uuid) {
        String str = this.broadcastUuid;
        // Because the stored value is the receiver of equals, a null argument yields false instead
        // of throwing, and "fe40" does not match "FE40".
        return str != null && str.equals(uuid);
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
