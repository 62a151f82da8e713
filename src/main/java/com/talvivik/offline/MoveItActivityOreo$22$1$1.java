package com.talvivik.offline;

final class MoveItActivityOreo$22$1$1 implements Runnable
{
    private MoveItActivityOreo$22$1 owner;

    MoveItActivityOreo$22$1$1(final MoveItActivityOreo$22$1 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        android.util.Log.e("getSenderDetails", " server fail");
        // Runs on handler's thread after the user-details request failed.
        this.owner.owner.activity.onSenderDetailsFailed();
    }
}
