package smapps;

/*
 * Stand-in for the advertising service's callback interface. The ad SDK itself is not part of this
 * project; this file only lets the game build and run.
 */
public interface CallbackListener {

	void onEvent(int eventType);
}
