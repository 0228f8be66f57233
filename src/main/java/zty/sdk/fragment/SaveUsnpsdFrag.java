package zty.sdk.fragment;

/**
 * Shown after a quick registration or a third login, while LoginActivity closes; the new
 * account's name and password are in sdk.info.
 */
public class SaveUsnpsdFrag extends BaseFragment {
}
