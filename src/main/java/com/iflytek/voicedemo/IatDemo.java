/*
 * Holds at most one MediaRecorder and one MediaPlayer in fields. StartToRecordVoice creates and
 * starts the recorder, and stopTalk finishes it and reports the file path to Unity through
 * PhoneTools.CBUnity. playMusic replaces any current player with a new one for the given file. The
 * pause, resume and release methods act on the current player and do nothing when there is none,
 * and onDestroy frees both.
 */
package com.iflytek.voicedemo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.cytator.union.PhoneTools;
import com.cytator.union.UnityMainActivity;

import java.io.IOException;

/**
 * Voice chat for the game: records the microphone to an AMR file and plays such files back.
 * No speech service is used.
 */
public class IatDemo {

    private static final String TAG = "IatDemo";

    private MediaRecorder mRecorder;
    private String mRecordPath;
    private MediaPlayer mPlayer;

    public void onCreate(Activity activity) {
        // Nothing to set up: recorder and player are made when they are used.
    }

    public void StartToRecordVoice() {
        // The millisecond time is appended to SAVE_PATH as is, so SAVE_PATH supplies the
        // separator, e.g. "/v/" gives "/v/123.amr".
        mRecordPath = UnityMainActivity.SAVE_PATH + System.currentTimeMillis() + ".amr";
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and output file
        // before prepare; other orders throw IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mRecordPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e(TAG, "record failed: " + e.getMessage());
            // Clearing the field on failure makes a later stopTalk see null and return without
            // reporting a path.
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Stops the recording and tells Unity where the file is.
     */
    public void stopTalk() throws IOException {
        if (mRecorder == null) {
            return;
        }
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        PhoneTools.CBUnity("ReceiveVoicePath", mRecordPath);
    }

    public void playMusic(String path) {
        // The earlier player is released first, so only one player exists at a time.
        ReleaseSoundResource();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "play failed: " + e.getMessage());
            ReleaseSoundResource();
        }
    }

    public void PauseSound() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * start on a paused player resumes from where it paused.
     */
    public void ContinueToPlaySound() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void ReleaseSoundResource() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void onDestroy() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        ReleaseSoundResource();
    }
}
