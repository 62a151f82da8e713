/*
 * Runnable that attaches the FragmentFactory fragment to fragmentContainer under the tag "a".
 */
package com.talvivik.offline;

final class MoveItActivityOreo$1$7 implements Runnable {
    private MoveItActivityOreo$1 outer;

    MoveItActivityOreo$1$7(MoveItActivityOreo$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Adding an already-added fragment throws IllegalStateException, so this check lets the
        // runnable run repeatedly.
        if (!FragmentFactory.getFragment().isAdded()) {
            outer.activity.getFragmentManager().beginTransaction().add(R.id.fragmentContainer, FragmentFactory.getFragment(), "a").commit();
        }
    }
}
