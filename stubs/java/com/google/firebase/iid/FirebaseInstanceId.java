// Stand-in for com.google.firebase.iid.FirebaseInstanceId, which needs a Firebase project: only the
// members the app calls. The instance-id task completes at once; the app's listener ignores its result.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike Firebase's, the result carries no id or token.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
        });
    }
}
