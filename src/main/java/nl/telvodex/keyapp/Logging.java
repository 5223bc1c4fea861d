package nl.telvodex.keyapp;

/**
 * Feedback messages go to the debug log while SharedInfo.sw_feedback is on.
 */
class Logging {
	/**
	 * When feedback is off, the message is dropped without a trace.
	 */
	static void Feedback(String message) {
		if (SharedInfo.sw_feedback) {
			SharedInfo.Debuglog("Feedback", message);
		}
	}
}
