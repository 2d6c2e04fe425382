/*
 * Lives in androidx.core.app because dequeueWork and GenericWorkItem are package-private in
 * JobIntentService; subclasses still supply onHandleWork as with any JobIntentService.
 */
package androidx.core.app;

/**
 * A JobIntentService whose work queue survives the SecurityException that the job service can
 * throw when its work is dequeued after the job was cancelled: the queue is then treated as empty.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // A null item is how JobIntentService learns that no work is left, so the service
            // stops processing instead of crashing.
            return null;
        }
    }
}
