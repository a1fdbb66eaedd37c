/*
 * Supplies the system ringtone list as an Observable. Each subscription queries Android's
 * RingtoneManager for ringtones, turns every cursor row into a RingModel, sorts the list and emits
 * it once before completing. The work runs on whichever thread subscribes, so the caller picks the
 * scheduler.
 */
package online.melviza.music.player.local.player.alarm;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.util.MusicUtils;

public class SystemRingLoader implements RingContract.RingDataSource {

    public Context context;

    public SystemRingLoader(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<List<RingModel>> loadRingModels() {
        // The raw OnSubscribe receives an untyped subscriber, which call casts before handing it
        // to emitRingModels.
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emitRingModels((Subscriber<? super List<RingModel>>) subscriber);
            }

            public void emitRingModels(Subscriber<? super List<RingModel>> subscriber) {
                RingtoneManager ringtone = new RingtoneManager(context);
                ringtone.setType(RingtoneManager.TYPE_RINGTONE);
                Cursor cursor = ringtone.getCursor();
                List<RingModel> ringModels = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // Column 1 of the RingtoneManager cursor is the title, shown with its file
                    // extension stripped.
                    String title = MusicUtils.stripExtension(cursor.getString(1));
                    RingModel ringModel = new RingModel();
                    ringModel.setName(title);
                    // Column 2 holds the collection URI and column 0 the row id; joining them with
                    // a slash gives the ringtone's own content URI.
                    ringModel.setUrl(Uri.parse(cursor.getString(2) + "/" + cursor.getString(0)).toString());
                    // Pager 1 marks system ringtones, as opposed to 0 for library music.
                    ringModel.setPager(1);
                    ringModel.setVideo(false);
                    ringModel.setRing(true);
                    ringModels.add(ringModel);
                }
                cursor.close();
                // Uses RingModel's natural ordering.
                Collections.sort(ringModels);
                subscriber.onNext(ringModels);
                subscriber.onCompleted();
            }
        });
    }

}
