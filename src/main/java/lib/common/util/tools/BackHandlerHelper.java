/*
 * Walks a FragmentManager's fragments from the last added to the first, and gives the back press
 * to the first visible fragment that implements FragmentBackHandler and returns true. If none
 * takes it, one back-stack entry is popped. The overloads for an activity and for a fragment pick
 * the matching manager, so a handler can pass the press on to its own child fragments by calling
 * handleBackPress with itself.
 */
package lib.common.util.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 返回键分发：先交给可见的、实现了FragmentBackHandler的Fragment，再弹出Fragment回退栈
 */
public class BackHandlerHelper {

    public interface FragmentBackHandler {
        /**
         * True when the fragment consumed the back press.
         */
        boolean isInterceptBack();
    }

    /**
     * True when a fragment of the activity took the back press or its back stack was popped.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * Same for the fragment's child fragments.
     */
    public static boolean handleBackPress(Fragment fragment) {
        // A fragment that is not added reports false instead of querying its child manager.
        if (!fragment.isAdded()) return false;
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Goes backwards so the most recently added fragment gets the first chance to consume the
        // press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (isFragmentBackHandled(child)) {
                return true;
            }
        }
        // Pops only when no fragment consumed the press, and pops one entry at a time.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    private static boolean isFragmentBackHandled(Fragment fragment) {
        // Null, hidden, or non-handler fragments are passed over without being asked.
        return fragment != null
                && fragment.isVisible()
                && fragment instanceof FragmentBackHandler
                && ((FragmentBackHandler) fragment).isInterceptBack();
    }
}
