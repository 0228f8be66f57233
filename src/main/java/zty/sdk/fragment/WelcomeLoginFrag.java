package zty.sdk.fragment;

/**
 * Shown as a login succeeds, while LoginActivity closes.
 */
public class WelcomeLoginFrag extends BaseFragment {
}
