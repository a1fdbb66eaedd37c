// Stand-in for Fragmentation 1.3.x's TransactionDelegate: the fragment transactions behind load, start and pop.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.yokeyword.fragmentation.queue.Action;
import me.yokeyword.fragmentation.queue.ActionQueue;

/**
 * Every transaction goes through the action queue, one after the other. A started fragment is added
 * over the one it starts from, which is hidden; both go in the back stack under the fragment's class
 * name, so pop is a back stack pop.
 */
public class TransactionDelegate {
    static final int TYPE_ADD = 0;
    static final int TYPE_ADD_RESULT = 1;

    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_RESULT_CODE = "fragmentation_arg_result_code";
    private static final String ARG_RESULT_DATA = "fragmentation_arg_result_data";
    private static final String ARG_RESULT_TARGET = "fragmentation_arg_result_target";

    private final Handler mHandler;
    ActionQueue mActionQueue;

    /** One per activity; support is the activity whose fragments it moves. */
    TransactionDelegate(ISupportActivity support) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mActionQueue = new ActionQueue(mHandler);
    }

    /** Runs the runnable on the main thread once the actions queued before it have run. */
    void post(final Runnable runnable) {
        mActionQueue.enqueue(new Action(Action.ACTION_NORMAL) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    void loadRootTransaction(final FragmentManager fm, final int containerId, final ISupportFragment to,
                             final boolean addToBackStack, final boolean allowAnimation) {
        mActionQueue.enqueue(new Action(Action.ACTION_LOAD, fm) {
            @Override
            public void run() {
                String tag = to.getClass().getName();
                FragmentTransaction ft = fm.beginTransaction();
                if (allowAnimation) {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                ft.replace(containerId, (Fragment) to, tag);
                if (addToBackStack) {
                    ft.addToBackStack(tag);
                }
                ft.commitAllowingStateLoss();
            }
        });
    }

    /** Adds all the fragments to the container, shows the one at showPosition and hides the others. */
    void loadMultipleRootTransaction(final FragmentManager fm, final int containerId, final int showPosition,
                                     final ISupportFragment... tos) {
        mActionQueue.enqueue(new Action(Action.ACTION_LOAD, fm) {
            @Override
            public void run() {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < tos.length; i++) {
                    Fragment to = (Fragment) tos[i];
                    ft.add(containerId, to, to.getClass().getName());
                    if (i != showPosition) {
                        ft.hide(to);
                    }
                }
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Starts `to` from `from` in from's container. With type TYPE_ADD_RESULT `from`
     * gets onFragmentResult when `to` is gone.
     */
    void dispatchStartTransaction(final FragmentManager fm, final ISupportFragment from, final ISupportFragment to,
                                  final int requestCode, final int launchMode, final int type) {
        mActionQueue.enqueue(new Action(Action.ACTION_NORMAL, fm) {
            @Override
            public void run() {
                if (from == null) {
                    throw new IllegalStateException("No fragment to start " + to.getClass().getSimpleName()
                            + " from: load a root fragment first");
                }
                String tag = to.getClass().getName();
                if (handleLaunchMode(fm, from, to, tag, launchMode)) {
                    return;
                }
                Fragment toFragment = (Fragment) to;
                if (type == TYPE_ADD_RESULT) {
                    Bundle args = toFragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                        toFragment.setArguments(args);
                    }
                    args.putInt(ARG_REQUEST_CODE, requestCode);
                    fm.putFragment(args, ARG_RESULT_TARGET, (Fragment) from);
                }
                fm.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .add(((Fragment) from).getId(), toFragment, tag)
                        .hide((Fragment) from)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * SINGLETOP: when the top fragment is of to's class, it gets to's arguments through onNewBundle
     * instead. SINGLETASK: when a fragment of to's class is in the back stack, everything above it
     * is popped and it gets to's arguments.
     */
    private boolean handleLaunchMode(FragmentManager fm, ISupportFragment top, ISupportFragment to, String tag,
                                     int launchMode) {
        if (launchMode != ISupportFragment.SINGLETOP && launchMode != ISupportFragment.SINGLETASK) {
            return false;
        }
        final ISupportFragment stackFragment = SupportHelper.findBackStackFragment(fm, tag);
        if (stackFragment == null) {
            return false;
        }
        final Bundle args = ((Fragment) to).getArguments() != null ? ((Fragment) to).getArguments() : new Bundle();
        if (launchMode == ISupportFragment.SINGLETOP) {
            if (to == top || tag.equals(top.getClass().getName())) {
                stackFragment.onNewBundle(args);
                return true;
            }
            return false;
        }
        if (!fm.isStateSaved()) {
            fm.popBackStackImmediate(tag, 0);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                stackFragment.onNewBundle(args);
            }
        });
        return true;
    }

    void pop(final FragmentManager fm) {
        mActionQueue.enqueue(new Action(Action.ACTION_POP, fm) {
            @Override
            public void run() {
                if (!fm.isStateSaved()) {
                    fm.popBackStack();
                }
            }
        });
    }

    /** Gives the back press to the fragment and then to its parents; true when one of them took it. */
    boolean dispatchBackPressedEvent(ISupportFragment activeFragment) {
        if (activeFragment == null) {
            return false;
        }
        if (activeFragment.onBackPressedSupport()) {
            return true;
        }
        Fragment parent = ((Fragment) activeFragment).getParentFragment();
        return parent instanceof ISupportFragment && dispatchBackPressedEvent((ISupportFragment) parent);
    }

    /** Keeps the result for the fragment that started this one for a result; ignored otherwise. */
    void setFragmentResult(Fragment fragment, int resultCode, Bundle data) {
        Bundle args = fragment.getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        args.putInt(ARG_RESULT_CODE, resultCode);
        args.putBundle(ARG_RESULT_DATA, data);
    }

    /** Called as a fragment started for a result goes away: the starter gets onFragmentResult. */
    void handleResultRecord(Fragment fragment) {
        final Bundle args = fragment.getArguments();
        FragmentManager fm = fragment.getFragmentManager();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE) || fm == null) {
            return;
        }
        Fragment target;
        try {
            target = fm.getFragment(args, ARG_RESULT_TARGET);
        } catch (IllegalStateException e) {
            // the starter is gone too
            return;
        }
        if (!(target instanceof ISupportFragment)) {
            return;
        }
        final ISupportFragment starter = (ISupportFragment) target;
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        final int resultCode = args.getInt(ARG_RESULT_CODE, ISupportFragment.RESULT_CANCELED);
        final Bundle data = args.getBundle(ARG_RESULT_DATA);
        args.remove(ARG_REQUEST_CODE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (((Fragment) starter).isAdded()) {
                    starter.onFragmentResult(requestCode, resultCode, data);
                }
            }
        });
    }
}
