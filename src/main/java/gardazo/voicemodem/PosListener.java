package gardazo.voicemodem;

/**
 * Callback base with empty defaults for state, progress and completion updates, so subclasses
 * override only what they use.
 */
public abstract class PosListener {

	public
	
	void onUpdateStateChange(String szState) {
	}

	public void onUpdateProgressChange(String szProgress) {
	}

	public void onUpdateCompleted() {
	}
}
