/*
 * Callback contract for tiVoiceEngine's event handlers, which pass each event on unchanged to the
 * implementing owner; onIncomingCall receives the engine's from and to as account and ua, and
 * onStatistics receives the per-call values packed into CallStatistics.
 */
package com.solrevik.button.voice.engine;

//================================================
// Call back interface
//================================================
public interface tiVoiceEngineCallbackInterface {
	public void onBye(String callid, int reason);
	public void onMedia(String callid, int payload, int count);
	public void onRinging(String callid);
	public void onIncomingCall(String callid, String account, String ua);
	public void onSigMessageSend(String callid, String from, String[] headers, int count, int nr, String user_data );
	public void onStatistics(CallStatistics statistics);
	public void onVoeWarning (int WARNING);
	public void onVoeError (int ERROR);
	public void onAudioInterruption (int INTERRUPTION, int MEDIA);
}
