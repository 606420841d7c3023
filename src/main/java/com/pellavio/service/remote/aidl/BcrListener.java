/*
 * Defines the binder contract a barcode-reader service uses to push scan results and status
 * changes back to a client, split into the two halves of the usual Android AIDL pattern.
 * BcrListenerStub is the receiving side: a Binder whose onTransact unpacks incoming Parcels and
 * calls the subclass's onBarcodeRead or onStatusChanged. BcrListenerProxy is the sending side: it
 * writes the same fields in the same order into a Parcel and transacts them through a remote
 * IBinder. Both sides must agree on the descriptor string and on transaction codes 1 and 2,
 * because these are the only link between them.
 */
package com.pellavio.service.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface BcrListener
  extends IInterface
{
  public abstract void onBarcodeRead(String paramString1, String paramString2, int paramInt)
    throws RemoteException;

  public abstract void onStatusChanged(int paramInt)
    throws RemoteException;

  public static abstract class BcrListenerStub extends Binder
    implements BcrListener
  {
    public BcrListenerStub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on it hands back this
      // object instead of a proxy.
      attachInterface(this, "com.mitac.cell.device.bcr.IRemoteBcrListener");
    }

    /**
     * A null binder gives null. A same-process BcrListener is used directly without Parcels, and
     * any other binder is wrapped in a new BcrListenerProxy.
     */
    public static BcrListener asInterface(IBinder paramIBinder)
    {
      BcrListener localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.mitac.cell.device.bcr.IRemoteBcrListener");
        if ((localIInterface != null) && ((localIInterface instanceof BcrListener)))
          localObject = (BcrListener)localIInterface;
        else
          localObject = new BcrListenerProxy(paramIBinder);
      }
      return localObject;
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool = true;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrListener");
        // Reads must follow the proxy's write order: format string, data string, then scan id.
        onBarcodeRead(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt());
        // Writes the success header that the proxy's readException consumes.
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrListener");
        onStatusChanged(paramParcel1.readInt());
        paramParcel2.writeNoException();
        break;
      case 1598968902:
        // interface query: reply with the descriptor
        paramParcel2.writeString("com.mitac.cell.device.bcr.IRemoteBcrListener");
        break;
      default:
        // Codes this switch does not handle go to Binder's own handling, and its answer is
        // returned.
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }

    private static class BcrListenerProxy
      implements BcrListener
    {
      private IBinder remote;

      BcrListenerProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public void onBarcodeRead(String paramString1, String paramString2, int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrListener");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramInt);
          this.remote.transact(1, localParcel1, localParcel2, 0);
          // Rethrows any exception recorded by the receiving side, so a failing callback surfaces
          // here as an exception.
          localParcel2.readException();
        }
        finally
        {
          // Runs even when transact or readException throws, returning both parcels to the pool.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void onStatusChanged(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrListener");
          localParcel1.writeInt(paramInt);
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
