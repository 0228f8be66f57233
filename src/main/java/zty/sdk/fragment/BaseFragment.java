/*
 * Base of the login screens. It keeps the activity it is attached to and the shared GameSDK, and
 * it swaps itself for the next screen in the same container LoginActivity fills.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import zty.sdk.game.GameSDK;

/**
 * A screen of LoginActivity. handler delivers to handleMessage on the main thread.
 */
public class BaseFragment extends Fragment implements Handler.Callback {

	protected Activity activity;
	protected GameSDK sdk = GameSDK.getInstance();
	/**
	 * Built when the fragment is constructed and bound to the main looper, so messages reach
	 * handleMessage on the main thread whatever thread sends them.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public View findViewById(int id) {
		// getView is null before onCreateView returns, so call this from onActivityCreated onward.
		return getView().findViewById(id);
	}

	/**
	 * Replaces the shown screen with fragment.
	 */
	public void startFragment(BaseFragment fragment) {
		// The commit is carried out later on the main looper, not within this call.
		activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// false lets Handler fall back to its own handleMessage; subclasses override this to act
		// on their messages.
		return false;
	}
}
