/*
 * Rewinds the beep player to its start each time playback finishes, so the same player can be
 * started again.
 */
package unnamed;

import android.media.MediaPlayer;

import com.renlarel.ilife.zbar.CaptureActivity;

public class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;
	
	public BeepCompletionListener (final CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
