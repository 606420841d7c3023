/*
 * Defines the binder contract for controlling a remote barcode reader: querying status and enabled
 * state, toggling it, reading and writing parameter strings, starting and stopping scans, and
 * registering BcrListener callbacks. BcrServiceStub is the receiving side; its onTransact maps
 * transaction codes 1 to 9 onto the abstract methods and writes their results into the reply
 * Parcel. BcrServiceProxy is the calling side; it packs arguments, transacts, and unpacks the
 * results. asInterface chooses between a local object and a proxy, so a client such as BcrClient
 * holds a BcrService without knowing where the implementation lives. Codes, descriptor and
 * argument order form the wire format, so changing any of them on one side alone breaks the other.
 */
package com.pellavio.service.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface BcrService
  extends IInterface
{
  public abstract String getParameter(String paramString)
    throws RemoteException;

  public abstract int getStatus()
    throws RemoteException;

  public abstract boolean isEnabled()
    throws RemoteException;

  public abstract void registerListener(BcrListener paramBcrListener)
    throws RemoteException;

  public abstract void setEnabled(boolean paramBoolean)
    throws RemoteException;

  public abstract void setParameter(String paramString)
    throws RemoteException;

  public abstract void startScan()
    throws RemoteException;

  public abstract void stopScan()
    throws RemoteException;

  public abstract void unregisterListener(BcrListener paramBcrListener)
    throws RemoteException;

  public static abstract class BcrServiceStub extends Binder
    implements BcrService
  {
    /**
     * A null binder gives null. An object found under the service descriptor that is a BcrService
     * is used as is, and any other binder is wrapped in a new BcrServiceProxy, so repeated calls
     * may each allocate a proxy.
     */
    public static BcrService asInterface(IBinder paramIBinder)
    {
      BcrService localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        if ((localIInterface != null) && ((localIInterface instanceof BcrService)))
          localObject = (BcrService)localIInterface;
        else
          localObject = new BcrServiceProxy(paramIBinder);
      }
      return localObject;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Only codes outside the switch replace this, with the Binder superclass's answer; every
      // handled code reports true.
      boolean bool1 = true;
      switch (paramInt1)
      {
      case 1:
        {
          // Each case checks the descriptor first, so enforceInterface throws for a Parcel written
          // for another interface before any method runs.
          paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
          int j = getStatus();
          // The header must come before the result because the proxy calls readException before
          // readInt.
          paramParcel2.writeNoException();
          paramParcel2.writeInt(j);
          break;
        }
      case 2:
        {
          paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
          boolean bool3 = isEnabled();
          paramParcel2.writeNoException();
          // Booleans travel as ints, true as 1 and false as 0; the proxy reads any nonzero value
          // as true.
          paramParcel2.writeInt(bool3 ? 1 : 0);
          break;
        }
      case 3:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        // Any nonzero int enables; the proxy only ever sends 0 or 1.
        setEnabled(paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        break;
      case 4:
        {
          paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
          // The key is read and the value written with the same readString/writeString pair the
          // proxy mirrors, so a null string on either side crosses as null.
          String str = getParameter(paramParcel1.readString());
          paramParcel2.writeNoException();
          paramParcel2.writeString(str);
          break;
        }
      case 5:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        setParameter(paramParcel1.readString());
        paramParcel2.writeNoException();
        break;
      case 6:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        startScan();
        paramParcel2.writeNoException();
        break;
      case 7:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        // The caller's binder is turned back into a BcrListener. For another process this yields a
        // BcrListenerProxy, so the implementation's callbacks become transactions into the client.
        // A null binder arrives as a null listener.
        registerListener(BcrListener.BcrListenerStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 8:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        // For a remote caller, asInterface builds a new proxy each time. The listener here is
        // therefore a different object from the one given to registerListener, and only their
        // asBinder() results identify it as the same.
        unregisterListener(BcrListener.BcrListenerStub.asInterface(paramParcel1.readStrongBinder()));
        paramParcel2.writeNoException();
        break;
      case 9:
        paramParcel1.enforceInterface("com.mitac.cell.device.bcr.IRemoteBcrService");
        // stopScan owns code 9 even though it is declared before unregisterListener; codes are
        // fixed per method and do not follow declaration order.
        stopScan();
        paramParcel2.writeNoException();
        break;
      case 1598968902:
        // interface query: reply with the descriptor
        paramParcel2.writeString("com.mitac.cell.device.bcr.IRemoteBcrService");
        break;
      default:
        // Unknown codes fall back to Binder's default handling.
        bool1 = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool1;
    }

    private static class BcrServiceProxy
      implements BcrService
    {
      /**
       * Binder of the service object, possibly in another process; every proxy method transacts
       * through it.
       */
      private IBinder remote;

      BcrServiceProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public String getParameter(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          localParcel1.writeString(paramString);
          // Code 4 is dispatched to getParameter by the stub, and its reply holds the exception
          // header followed by the string.
          this.remote.transact(4, localParcel1, localParcel2, 0);
          // Rethrows any exception the service recorded, so the read below runs only after a
          // successful call.
          localParcel2.readException();
          String str = localParcel2.readString();
          // Returning inside try still runs the finally, so both parcels are recycled after the
          // value has been read.
          return str;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int getStatus()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // Code 1 fetches the service's status int, which BcrClient forwards to its callback.
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isEnabled()
        throws RemoteException
      {
        boolean bool = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Any nonzero reply counts as true, matching the stub's 1/0 encoding.
          int i = localParcel2.readInt();
          if (i != 0)
            bool = true;
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void registerListener(BcrListener paramBcrListener)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // A null listener is sent as a null binder, and the stub then passes null to
          // registerListener.
          IBinder localIBinder = paramBcrListener != null ? paramBcrListener.asBinder() : null;
          // writeStrongBinder sends the listener's binder itself, which lets the service call back
          // into this process later.
          localParcel1.writeStrongBinder(localIBinder);
          this.remote.transact(7, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setEnabled(boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // true is written as 1 and false as 0; the stub enables on any nonzero value.
          int i;
          if (paramBoolean)
            i = 1;
          else
            i = 0;
          localParcel1.writeInt(i);
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setParameter(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          localParcel1.writeString(paramString);
          // Code 5 reaches setParameter on the stub, and only the exception header comes back.
          this.remote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void startScan()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // Only the descriptor is sent, and the reply carries nothing but the exception header.
          this.remote.transact(6, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void stopScan()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // Code 9 matches the stub's stopScan case.
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void unregisterListener(BcrListener paramBcrListener)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.mitac.cell.device.bcr.IRemoteBcrService");
          // The listener's asBinder() must return the same binder used at registration for the
          // service to recognise it; a BcrListenerStub returns itself.
          IBinder localIBinder = paramBcrListener != null ? paramBcrListener.asBinder() : null;
          localParcel1.writeStrongBinder(localIBinder);
          this.remote.transact(8, localParcel1, localParcel2, 0);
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
