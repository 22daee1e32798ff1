/*
 * Records phone calls in a started service driven by intent actions. "offhook" starts a
 * MediaRecorder writing a new file under the external storage directory. "hangup" stops it, bumps
 * a count of new recordings in shared preferences and announces it. "stop" ends the service. The
 * mRecorder field is the shared state: non-null means a recording is running, so a repeated
 * offhook, or a hangup with no recording, does nothing. The service is in the foreground only
 * while recording, and onDestroy runs the hangup path so a recording cut off by stopping the
 * service is still closed.
 */
package inde.android.callrecoder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class CallRecodeService extends Service
{
    boolean ending_call = false;
    boolean answer_call = false;
    boolean outcall_talking = false;
    static boolean started = false;
    /**
     * One ID is used for every notification posted, so the finished notice replaces the recording
     * one.
     */
    int notifyID = 122;
    MediaRecorder mRecorder;
    String record_filename;
    boolean proximity_status;
    NotificationCompat.Builder mBuilder;

    static final int AccelerID = 1;
    static final int ProximityID = 2;


    static final String log_FILE = "logdata.csv";


    @Override
    public IBinder onBind(Intent arg0){
        return null;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        started = true;
        Log.d("CallRecodeService", "onCreate");

        //Init notofication
        Intent pit = new Intent(this, MainActivity.class);
        // The builder is made once here and reused by issueNotification, which swaps in a custom
        // content view; tapping the notification opens MainActivity.
        PendingIntent playlist_pit = PendingIntent.getActivity( this, 2, pit, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("test title")
                .setContentText("test content text")
                .setContentIntent(playlist_pit);
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("CallRecodeService", "onStartCommand");
        // With START_STICKY the system may restart the service with a null intent. That case, a
        // null action and any unknown action do nothing; known actions match in any letter case.
        if ( intent != null)
        {
            String action = intent.getAction();
            if ( action != null && action.equalsIgnoreCase("stop") == true)
            {
                this.stopSelf();
            }
            else if ( action != null && action.equalsIgnoreCase("offhook") == true)
            {
                recordphone();
            }
            else if ( action != null && action.equalsIgnoreCase("hangup") == true)
            {
                onHangup();
            }
        }
        return Service.START_STICKY;
    }

    public void recordphone()
    {
        // A recording already in progress is left running, so a second offhook does not open a
        // second recorder.
        if ( mRecorder == null)
        {
            Log.d("callservice", "recordphone");
            String phnumber = null;
            // The file name starts with O_ or I_ followed by the number the phone receiver saved,
            // or by x when none is known.
            if (PhoneReceiver.getCall_type() == PhoneReceiver.OUTGOING_CALL)
            {
                if (PhoneReceiver.getOutNumber().equalsIgnoreCase("x") == true)
                {
                    phnumber = "O_x";
                }
                else
                {
                    phnumber = "O_" + PhoneReceiver.getOutNumber();
                }
            }
            else
            {
                if (PhoneReceiver.getInNumber() == null)
                {
                    phnumber = "I_x";
                }
                else
                {
                    phnumber = "I_" + PhoneReceiver.getInNumber();
                }
            }


            //filename
            Calendar car = Calendar.getInstance();

            File sdcard = Environment.getExternalStorageDirectory();
            File dir = new File(sdcard.getAbsolutePath() + "/callrecoder/voice");
            dir.mkdirs();

            // For example, an outgoing call to 123 begun at epoch millisecond 1000 is saved as
            // O_123_1000.mp3. The millisecond time keeps names of repeated calls to one number
            // apart.
            record_filename = phnumber + "_" + car.getTime().getTime() + ".mp3";
            String record_path = dir.getAbsolutePath() + "/" + record_filename;

            //audiosource
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Any stored value other than MIC, in any letter case, selects the VOICE_CALL source.
            String as = sp.getString("audiosource", "MIC");

            mRecorder = new MediaRecorder();
            if ( as.equalsIgnoreCase("MIC"))
            {
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            else
            {
                mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
            }

            // MediaRecorder needs the source, then the format, then the encoder and file, all
            // before prepare; another order throws IllegalStateException.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(record_path);

            try
            {
                mRecorder.prepare();

                mRecorder.start();

                // Passing false puts the service in the foreground with the recording notice for
                // the rest of the call.
                issueNotification(getResources().getString(R.string.notify_recording), false);

                Toast.makeText(this, getResources().getString(R.string.startrecording), Toast.LENGTH_LONG).show();


            }
            catch (IllegalStateException e)
            {
                // On any failure the recorder is released and set back to null, so no recording
                // counts as running and the next offhook may try again.
                e.printStackTrace();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();

                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;

            }
            catch (Exception e)
            {
                e.printStackTrace();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;

            }
        }
    }

    public void onHangup()
    {
        // Nothing happens unless a recording is running. This covers a hangup after a failed
        // start, and the call from onDestroy after a normal hangup.
        if ( mRecorder != null)
        {
            boolean stopped = true;
            try
            {
                mRecorder.stop();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                stopped = false;
            }

            // The recorder is released whether or not stop succeeded, then nulled so later hangups
            // and onDestroy skip it.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;

            // Leaving the foreground with true also removes the recording notification; the
            // finished notice is posted below under the same ID.
            stopForeground(true);
            // A recorder that failed to stop left no usable file: it is neither counted nor announced.
            if ( stopped == false)
            {
                return;
            }
            SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            // commit writes the count synchronously, so the read below sees it: a stored 2 becomes
            // 3 and the message is formatted with 3.
            int num = sp.getInt("numofnewrecord", 0);
            editor.putInt("numofnewrecord", num+1);
            editor.commit();

            String para_notify_donerecord = getResources().getString(R.string.notify_donerecord);
            String notify_donerecord = String.format(para_notify_donerecord, sp.getInt("numofnewrecord", 0));
            issueNotification(notify_donerecord, true);
            showanimatedmessage(getResources().getString(R.string.endrecording) +":" + notify_donerecord);
        }
    }

    private void issueNotification(String title, boolean stopfg)
    {
        RemoteViews notofi_Views = new RemoteViews(getPackageName(), R.layout.notification);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        //RemoteView
        notofi_Views.setTextViewText(R.id.notification_title, title);

        Notification nf = mBuilder.build();
        nf.contentView = notofi_Views;
        mNotificationManager.notify(notifyID, nf);
        // Only the recording notice makes the service foreground; the finished notice is just
        // posted.
        if (stopfg == false)
            startForeground(notifyID, nf);
    }


    @Override
    public void onDestroy()
    {
        // Stopped during a call ("stop" when recording is switched off): the recording ends here.
        onHangup();
        super.onDestroy();
    }

    private void showanimatedmessage(String msg)
    {
        Intent it = new Intent(this, AnimatedMsgActivity.class);
        it.putExtra("msg", msg);
        // NEW_TASK is required to start an activity from a service context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

}
