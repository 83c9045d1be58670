package gardazo.voicemodem;

/**
 * Thrown by POS.sleep_ms_interruptable once the POS is shut down (isRunning false) while a
 * command waits for its reply; CardReader then returns SHUTDOWN.
 */
public class POSInterrupt extends Exception {

	public POSInterrupt() {
		super("POS shut down");
	}
}
