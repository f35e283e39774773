package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. Each method writes its arguments in order and sends a fixed
 * transaction code; both must match the receiving stub.
 */
public final class MarkerDelegateProxy extends RemoteProxy implements MarkerDelegate {

  MarkerDelegateProxy(IBinder iBinder) {
    // The descriptor must equal the remote interface's name, or transactions are rejected.
    super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
  }

  @Override
  public final void setVisible(boolean visible) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeBoolean(parcel, visible);
    transact(14, parcel);
  }

  @Override
  public final void setIconBitmap(ObjectWrapper bitmap) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeStrongInterface(parcel, bitmap);
    transact(29, parcel);
  }

  @Override
  public final void setIcon(ObjectWrapper iconBinder) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeStrongInterface(parcel, iconBinder);
    transact(18, parcel);
  }

  @Override
  public final void setAnchor(float anchorU, float anchorV) throws RemoteException {
    Parcel parcel = obtainParcel();
    parcel.writeFloat(anchorU);
    parcel.writeFloat(anchorV);
    transact(19, parcel);
  }

  @Override
  public final boolean equalsRemote(MarkerDelegate markerDelegate) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeStrongInterface(parcel, markerDelegate);
    // The reply parcel is recycled after its value is read and is not touched again.
    Parcel parcel1 = transactWithReply(16, parcel);
    boolean value = ParcelHelper.readBoolean(parcel1);
    parcel1.recycle();
    return value;
  }

  @Override
  public final int hashCodeRemote() throws RemoteException {
    Parcel parcel = obtainParcel();
    Parcel parcel1 = transactWithReply(17, parcel);
    int result = parcel1.readInt();
    parcel1.recycle();
    return result;
  }

  @Override
  public final ObjectWrapper getIcon() throws RemoteException {
    Parcel parcel = obtainParcel();
    Parcel parcel1 = transactWithReply(30, parcel);
    ObjectWrapper token = ObjectWrapper.Stub.asInterface(parcel1.readStrongBinder());
    parcel1.recycle();
    return token;
  }
}
