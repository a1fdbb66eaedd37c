/*
 * Declares a binder interface with one call, updatePlayback, and a Stub base class that receives
 * it. onTransact checks the descriptor, reads the arguments from the parcel in a fixed order and
 * passes them to the subclass's updatePlayback.
 */
package online.melviza.music.player.local.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlayAidlInterface extends IInterface {

        void updatePlayback(int status, long arg0, boolean arg1, float arg2, double arg3, String arg4) throws RemoteException;

        abstract class Stub extends Binder implements IPlayAidlInterface {

            /**
             * This token is sent in reply to INTERFACE_TRANSACTION and checked by
             * enforceInterface, so any caller must write the same string.
             */
            private static final String DESCRIPTOR = "online.melviza.music.player.local.player.IPlayAidlInterface";

            private static final int TRANSACTION_UPDATE_PLAYBACK = 1;

            /**
             * Construct the stub and attach it to the interface.
             */
            public Stub() {
                this.attachInterface(this, DESCRIPTOR);
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                switch (code) {
                    case INTERFACE_TRANSACTION: {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    case TRANSACTION_UPDATE_PLAYBACK: {
                        // Reads must follow the caller's write order exactly: int, long, boolean
                        // written as an int, float, double, string. A mismatch shifts every later
                        // value.
                        data.enforceInterface(DESCRIPTOR);
                        int status = data.readInt();
                        long arg0 = data.readLong();
                        // Any non-zero int is read as true.
                        boolean arg1 = data.readInt() != 0;
                        float arg2 = data.readFloat();
                        double arg3 = data.readDouble();
                        String arg4 = data.readString();
                        this.updatePlayback(status, arg0, arg1, arg2, arg3, arg4);
                        reply.writeNoException();
                        return true;
                    }
                }
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }
}
