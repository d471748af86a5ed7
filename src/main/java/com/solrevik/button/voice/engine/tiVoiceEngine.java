/*
 * Wraps a native voice engine loaded from the voice_engine library: most call, media and
 * signalling operations are native methods, while the Java side handles audio routing and focus
 * through AudioManager and forwards engine events to a single callback owner. engineInit must run
 * before speakerphone changes, because voeHandsfreeEnable uses the application context it stores.
 * Initialization is guarded by a static flag, so only the first engineInit in the process takes
 * effect. The spkEnable flag records whether speakerphone was turned on here, so ending a call
 * through Bye or onBye switches it back off.
 */
package com.solrevik.button.voice.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.sdk.BuildProvider;

public class tiVoiceEngine implements AudioManager.OnAudioFocusChangeListener {

	public static final int MEDIA_STATE_STREAM_UP = 0;
	public static final int MEDIA_STATE_STREAM_DOWN = 1;
	public static final int MEDIA_STATE_STREAM_DOWN_NETWORK_LOST = 2;
	public static final int MEDIA_STATE_STREAM_DOWN_PACKET_LOSS = 3;
	
	public static final int NUMBER_IS_RUSSIAN = 0;
	public static final int NUMBER_BAD_PREFIX = 1;
	public static final int NUMBER_BAD_CHARACTER = 2;
	public static final int NUMBER_TOO_SHORT = 3;
	public static final int NUMBER_TOO_LONG = 4;
	public static final int NUMBER_NOT_RUSSIAN = 5;
	
	/**
	 * Owner given to the constructor; each on... handler checks it for null before forwarding, so
	 * a null owner silently drops events.
	 */
	private tiVoiceEngineCallbackInterface _callback = null;
	
	/**
	 * Static, so it is shared by all instances and never reset here; a second engineInit on any
	 * instance only logs an error.
	 */
	private static boolean engineStarted = false;
	private Context appContext = null;
	/**
	 * Last value passed to voeHandsfreeEnable.
	 */
	private boolean spkEnable = false; 
	
	//================================================
    // Constructor
    //================================================
    public tiVoiceEngine(tiVoiceEngineCallbackInterface owner)
    {
    	_callback = owner;
    }
    
    //================================================
    // Load native library
    //================================================
    static {
        // Runs when the class is first loaded, before any native method can be called; if the
        // library cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("voice_engine");
    }
    
    //================================================
    // method to initialize media components
    //================================================
    public void engineInit(	Context context,						
    						String appName	) {
    	if( engineStarted ) {
    		Logger.tag(LOGGER_TAG).error("Attempt second initialization of media engine");
		    return;
		}
    	// The flag is set before the work below, so even if a later step throws, another
    	// engineInit will not retry.
    	engineStarted = true;

        appContext = context.getApplicationContext();

        // Becomes versionName.versionCode, e.g. "2.1" and 45 give "2.1.45"; it stays "unknown" if
        // the package lookup fails.
        String versionName = "unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName + "." + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e);
        }

        // JniInit gets the context as passed in, while appContext keeps the application context
        // for the audio helpers.
        JniInit(context);
        //-----------------------------------------------------------
        // Set application info
        //-----------------------------------------------------------
        setApplicationInfo(appName, versionName, false, BuildProvider.isRussiaApp(context) );
    }
	
	native private void JniInit(	Context context );
	native public void JniRelease();
	native public void startRec();
	native public void stopRec();
	native public void startPlay();
	native public void stopPlay();
	native public int getMaxCodedSize();
	native public int getFrameLenMs();
	native public void setApplicationInfo(String applicationName, String applicationVersion, 
						boolean auth, boolean telephoneNumberAuth );
	native public void setDeviceId( String deviceid );
	native public void voeMicMute(int state, String payload);
	native public void setNetworkType(int network_type);
	native public String[] statistics( String callid );
	private native void bye( String callid, int reason );
	
	//================================================
	// End call
	//================================================
    public void Bye(String callid, int reason) {
        // Speakerphone is reset before the native bye only if this engine turned it on.
        if(spkEnable)
            voeHandsfreeEnable(false);
        bye(callid, reason);
    }

	//================================================
	// Incoming call decline
	//================================================
	native public void	declineIncomingCall( String callid);
	
	//================================================
	// Put the specific call on hold
	//================================================
	native public void	holdCall( String callid);
	
	//================================================
	// Resume the specific call
	//================================================
	native public void resumeCall(String callid);
	
	//================================================
	// Change audio route method
	//================================================
	public void voeHandsfreeEnable( boolean on ) {
        // Needs appContext from engineInit; calling this earlier fails with a
        // NullPointerException.
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        boolean bAvailable = audioManager.isBluetoothScoAvailableOffCall();

        // Turning the speaker on while Bluetooth SCO is available stops SCO first, so audio is not
        // left routed to the headset.
        if (bAvailable && on) {
            try {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            } catch (Throwable e) { Logger.debug(e); }
        }

		// Errors from the SCO calls are caught and logged, so the speaker setting and spkEnable
		// are applied regardless.
		audioManager.setSpeakerphoneOn(on);
		spkEnable = on;

        // Turning the speaker off starts SCO again when it is available, returning the route to
        // the headset.
        if (bAvailable && !on) {
            try{
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }catch (Throwable e){ Logger.debug(e); }
        }
	}

	//================================================
	// Method to start call
	//================================================

	native public void startCall( 	String callid,
			              					String local_sdp,
			              					String remote_sdp,
			              					String user_agent,
			              					String displayName,
			              					String username,
			              					String password, 
			              					String realm,
            				                String[] proxyheaders,
				            				String proxy,
				            				String contact,
				            				String context,
				            				String voipserver );
	
	//================================================
	// Incoming call accept
	//================================================
	native public void acceptIncomingCall(String callId, String type,
			String appid);
	
	//================================================
	// Pass a received SIP MESSAGE message
	//================================================
	native public void sigMessageReceived( String callid, 	String type,
										   String from,		String pushId,
										   String to,  	  	String[] headers,
										   String contentType, int msgId, int result,
										   String body  );
	
	//================================================
	// Result of sending a SIP MESSAGE message
	//================================================
	native public void sigMessageSendResult( String callid, int result );
	
	//================================================
	// Media functional
	//================================================
	native public int isRussianNumber(String dialed);
	native public int getFileDuration( String FileName);
	
	//================================================
	// All callback handlers used for Java layer interface
	//================================================
	public void onRinging( String callid ) {
		if(_callback != null)
			_callback.onRinging(callid);
	}
	
	public void onMedia( String callid, int payload, int count ) {
		if(_callback != null)
			_callback.onMedia(callid, payload, count);
	}
	
	/**
	 * Mirrors Bye: a speakerphone turned on here is switched off before the owner hears of the
	 * end.
	 */
	public void onBye( String callid, int reason ) {
        if(spkEnable)
            voeHandsfreeEnable(false);

		if(_callback != null)
			_callback.onBye(callid, reason);
	}

	public void onIncomingCall( String callid, String from, String to) {
		if(_callback != null)
			_callback.onIncomingCall(callid, from, to);	
	}
	
	public void onSigMessageSend( String callid, String from, String[] headers, int count, int nr, String usrobj) {
		if(_callback != null)
			_callback.onSigMessageSend(callid, from, headers, count, nr, usrobj);	
	}

	public void onSigStatisticsSend( String callid, int lost, int loss, int stime, int itime, int min,
									 int sent, int recv, int isacdev, int codectype, float plr, float loss_r,
									 int CaptureStartNtpTimeMs, int PlayoutStartNtpTimeMs, int capturedelay, int playoutdelay ) {
		// The statistics object is built only when there is an owner to receive it; the arguments
		// go into CallStatistics in the same order.
		if(_callback != null) {

            CallStatistics s = new CallStatistics(
                    callid,
                    lost,
                    loss,
                    stime,
                    itime,
                    min,
                    sent,
                    recv,
                    isacdev,
                    codectype,
                    plr,
                    loss_r,
                    CaptureStartNtpTimeMs,
                    PlayoutStartNtpTimeMs,
                    capturedelay,
                    playoutdelay
            );

			_callback.onStatistics(s);
		}
	}

	public void onVoeWarning (int WARNING) {
		if(_callback != null)
			_callback.onVoeWarning(WARNING);
	}

	public void onVoeError (int ERROR) {
		if(_callback != null)
			_callback.onVoeError(ERROR);
	}

	public void onAudioInterruption (int INTERRUPTION, int MEDIA) {
		if(_callback != null)
			_callback.onAudioInterruption(INTERRUPTION, MEDIA);
	}

	/**
	 * Tag for this class's log lines.
	 */
	private static final String LOGGER_TAG = "VOE";

    /**
     * Does nothing before engineInit, while appContext is null; this object is registered as the
     * focus listener, and a refusal is only logged.
     */
    public void requestAudioFocus() {

        if (appContext == null) {
            return;
        }

        // Request audio focus for play back
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        int state = am.requestAudioFocus(this,
                // Use the voice call stream.
                AudioManager.STREAM_VOICE_CALL,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (state != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.tag(LOGGER_TAG).info("Audio focus not granted");
        }

    }

    /**
     * Releases the focus held by this listener; also a no-op before engineInit.
     */
    public void freeAudioFocus() {
        if (appContext != null) {
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(this);
        }
    }

    /**
     * Only logs; any value other than GAIN, LOSS and LOSS_TRANSIENT is logged as an error.
     */
    @Override public void onAudioFocusChange(int result) {
        switch (result) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.tag(LOGGER_TAG).info("AUDIOFOCUS_GAIN");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.tag(LOGGER_TAG).info("AUDIOFOCUS_LOSS");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.tag(LOGGER_TAG).info("AUDIOFOCUS_LOSS_TRANSIENT");
                break;

            default:
                Logger.tag(LOGGER_TAG).error("Unknown AUDIOFOCUS state: " + result);
                break;
        }
    }

}
